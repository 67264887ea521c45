// Stand-in for an outside map display library: XYCoordinateInfo.
package hec.map.transform;

public class XYCoordinateInfo {
}
