// Stand-in for an outside map display library: MapWorkspace.
package hec.map.appInterface;

public interface MapWorkspace {
}
