// Stand-in for an outside map display library: a polyline shape with elevations of a shapefile layer.
package hec.map.aishape;

import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class AiShapePolylineZ extends AiShapeObject {
	private final List lines = new ArrayList();

	/** The parts, as WorldLine; elevations are not kept. */
	public List getArcLines() {
		return lines;
	}

	WorldPt labelPoint() {
		if (lines.isEmpty())
			return null;
		List pts = ((WorldLine) lines.get(0)).pts;
		return pts.isEmpty() ? null : (WorldPt) pts.get(pts.size() / 2);
	}

	void draw(Graphics g, MapScale scale, AiShapeGlyphDataRecord r) {
		drawLines(g, scale, lines, r.lineColor, r.lineWidth);
	}
}
