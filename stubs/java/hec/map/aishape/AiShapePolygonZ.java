// Stand-in for an outside map display library: a polygon shape with elevations of a shapefile layer.
package hec.map.aishape;

import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class AiShapePolygonZ extends AiShapeObject {
	private final List regions = new ArrayList();

	/** The rings, as WorldRegion; elevations are not kept. */
	public List getRegions() {
		return regions;
	}

	WorldPt labelPoint() {
		return regions.isEmpty() ? null : ((WorldRegion) regions.get(0)).getCentroid();
	}

	void draw(Graphics g, MapScale scale, AiShapeGlyphDataRecord r) {
		drawRegions(g, scale, regions, r);
	}
}
