/*
 * Sets the minimum display scale on the glyph that draws a given map in a BasinMapFrame, then
 * repaints.
 */
package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;

import java.util.List;

class MapSelectTask implements Runnable {
	final BasinMapFrame frame;
	private final MapObject element;
	private final int minScale;


	/**
	 * Task to set the minimum scale of a map.
	 */
	MapSelectTask(BasinMapFrame window, MapObject o, int i){
		this.frame = window;
		this.element = o;
		this.minScale = i;
	}


	public void run() {
		List list = frame.mapPanel.glyphList();
		for(int i=0; i<list.size(); ++i) {
			MapGlyph glyph = (MapGlyph)list.get(i);
			// Maps match by identifier path, ignoring case; only the first matching glyph is
			// changed.
			if(glyph.getMap().getMapIdentifier().getPath()
					.equalsIgnoreCase(element.getMapIdentifier().getPath())){
				glyph.setMinimumScale(minScale);
				break;
			}
		}
		// The repaint runs even when no glyph matched.
		frame.mapPanel.paintMap();
	}
}
