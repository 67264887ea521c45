// Stand-in for an outside map display library: draws one map layer on the map display.
package hec.map;

import java.awt.Graphics;

public class MapGlyph {
	public MapPanel _mapPanel;
	private MapObjectInterface map;
	private boolean shown = true;
	private int minimumScale;
	private int maximumScale;

	public MapGlyph() {
	}

	public MapGlyph(MapPanel mapPanel, MapObjectInterface map) {
		_mapPanel = mapPanel;
		this.map = map;
	}

	public void setMapPanel(MapPanel mapPanel) {
		_mapPanel = mapPanel;
	}

	public MapObjectInterface getMap() {
		return map;
	}

	public void setMap(MapObjectInterface map) {
		this.map = map;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public int getMinimumScale() {
		return minimumScale;
	}

	public void setMinimumScale(int minimumScale) {
		this.minimumScale = minimumScale;
	}

	public int getMaximumScale() {
		return maximumScale;
	}

	public void setMaximumScale(int maximumScale) {
		this.maximumScale = maximumScale;
	}

	/** True when the glyph is shown and the map scale lies inside its scale range (0 means no limit). */
	public boolean isVisibleAt(double mapScale) {
		return shown && (minimumScale <= 0 || mapScale > minimumScale)
			&& (maximumScale <= 0 || mapScale < maximumScale);
	}

	public WorldRect getBounds() {
		return map == null ? null : map.getExtent();
	}

	/** Drops any selection the glyph holds; the plain glyph holds none. */
	public void clearSelection() {
	}

	public void draw(Graphics g, MapScale scale) {
		if (map instanceof MapObject)
			((MapObject) map).draw(g, scale);
	}
}
