// Stand-in for an outside map display library: MapApplicationFrame.
package hec.map.appInterface;

public interface MapApplicationFrame {
}
