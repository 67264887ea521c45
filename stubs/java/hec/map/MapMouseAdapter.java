// Stand-in for an outside map display library: base of the mouse tools of the map display.
package hec.map;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MapMouseAdapter extends MouseAdapter {
	protected MapPanel _mapPanel;
	protected MapCanvas _mapCanvas;
	protected StringBuffer _strbuf = new StringBuffer();

	public MapMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		_mapPanel = mapPanel;
		_mapCanvas = mapCanvas;
	}

	public Cursor getCursor() {
		return Cursor.getDefaultCursor();
	}

	public WorldPt getWorldPt(Point p) {
		return _mapPanel.scale().lp2wp(new LocalPt(p.x, p.y));
	}

	public boolean pressedButton1(MouseEvent e) {
		return (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0
			|| e.getButton() == MouseEvent.BUTTON1;
	}

	public boolean pressedButton3(MouseEvent e) {
		return (e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0
			|| e.getButton() == MouseEvent.BUTTON3;
	}
}
