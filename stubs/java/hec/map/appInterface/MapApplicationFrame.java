// Stand-in for an outside map display library: an application window that shows a map.
package hec.map.appInterface;

import hec.map.MapPanel;

import java.awt.Frame;

public interface MapApplicationFrame {
	MapPanel getMapPanel();

	boolean addMap(Frame parent);
}
