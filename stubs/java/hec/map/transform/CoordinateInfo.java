// Stand-in for an outside map display library: CoordinateInfo.
package hec.map.transform;

public interface CoordinateInfo {
}
