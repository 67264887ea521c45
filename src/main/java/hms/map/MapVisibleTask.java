/*
 * Shows or hides the glyph that draws a given map in a BasinMapFrame, then repaints the map panel.
 */
package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;

import java.util.List;

class MapVisibleTask implements Runnable {
	final BasinMapFrame frame;
	private final MapObject element;
	private final boolean show;


	/**
	 * Task to update visibility of a map.
	 */
	MapVisibleTask(BasinMapFrame window, MapObject e, boolean s){
		this.frame = window;
		this.element = e;
		this.show = s;
	}


	public void run() {
		List list = frame.mapPanel.glyphList();
		for(int i=0; i<list.size(); ++i) {
			MapGlyph glyph = (MapGlyph)list.get(i);
			// Maps match by identifier path, ignoring case; only the first matching glyph is
			// changed.
			if(glyph.getMap().getMapIdentifier().getPath()
					.equalsIgnoreCase(element.getMapIdentifier().getPath())){
				glyph.setShown(show);
				break;
			}
		}
		// The repaint runs even when no glyph matched.
		frame.mapPanel.paintMap();
	}
}
