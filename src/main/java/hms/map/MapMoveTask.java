/*
 * Sets the maximum display scale on the glyph that draws a given map in a BasinMapFrame, then
 * repaints.
 */
package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;

import java.util.List;

class MapMoveTask implements Runnable {
	final BasinMapFrame frame;
	private final MapObject element;
	private final int maxScale;


	/**
	 * Task to set the maximum scale of a map.
	 */
	MapMoveTask(BasinMapFrame window, MapObject e, int i){
		this.frame = window;
		this.element = e;
		this.maxScale = i;
	}


	public void run() {
		List list = frame.mapPanel.glyphList();
		for(int i=0; i<list.size(); ++i) {
			MapGlyph glyph = (MapGlyph)list.get(i);
			// Maps match by identifier path, ignoring case; only the first matching glyph is
			// changed.
			if(glyph.getMap().getMapIdentifier().getPath()
					.equalsIgnoreCase(element.getMapIdentifier().getPath())){
				glyph.setMaximumScale(maxScale);
				break;
			}
		}
		// The repaint runs even when no glyph matched.
		frame.mapPanel.paintMap();
	}
}
