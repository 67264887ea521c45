// Stand-in for an outside map display library: a polygon shape of a shapefile layer.
package hec.map.aishape;

import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class AiShapePolygon extends AiShapeObject {
	private final List regions = new ArrayList();

	/** The rings, as WorldRegion; outer rings run clockwise and holes counterclockwise. */
	public List getRegions() {
		return regions;
	}

	/** The area inside the outer rings less the holes. */
	public double getArea() {
		double area = 0.0;
		for (int i = 0; i < regions.size(); i++)
			area += ((WorldRegion) regions.get(i)).getArea();
		return area;
	}

	WorldPt labelPoint() {
		return regions.isEmpty() ? null : ((WorldRegion) regions.get(0)).getCentroid();
	}

	void draw(Graphics g, MapScale scale, AiShapeGlyphDataRecord r) {
		drawRegions(g, scale, regions, r);
	}
}
