// Stand-in for an outside map display library: one shape of a shapefile layer with its attribute values.
package hec.map.aishape;

import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.BasicStroke;
import java.awt.Polygon;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;

public class AiShapeObject {
	/** One attribute value of a shape. */
	public static class Field {
		private final String name;
		private final Object value;

		public Field(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}

		public String toString() {
			return String.valueOf(value);
		}
	}

	/** The points of a point or multipoint shape. */
	final List points = new ArrayList();
	private Field[] fields = new Field[0];

	public Field[] getFields() {
		return fields;
	}

	void setFields(Field[] fields) {
		this.fields = fields;
	}

	void draw(Graphics g, MapScale scale, AiShapeGlyphDataRecord r) {
		g.setColor(r.symbolColor);
		int size = Math.max(1, r.symbolSize);
		for (int i = 0; i < points.size(); i++) {
			WorldPt p = (WorldPt) points.get(i);
			g.fillOval(scale.e2x(p.e) - size / 2, scale.n2y(p.n) - size / 2, size, size);
		}
	}

	/** Where the shape's label goes. */
	WorldPt labelPoint() {
		return points.isEmpty() ? null : (WorldPt) points.get(0);
	}

	static void drawLines(Graphics g, MapScale scale, List lines, Color color, int width) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(color);
		g2.setStroke(new BasicStroke(Math.max(1, width)));
		for (int i = 0; i < lines.size(); i++) {
			List pts = ((WorldLine) lines.get(i)).pts;
			int[] x = new int[pts.size()];
			int[] y = new int[pts.size()];
			for (int k = 0; k < pts.size(); k++) {
				WorldPt p = (WorldPt) pts.get(k);
				x[k] = scale.e2x(p.e);
				y[k] = scale.n2y(p.n);
			}
			g2.drawPolyline(x, y, x.length);
		}
	}

	static void drawRegions(Graphics g, MapScale scale, List regions, AiShapeGlyphDataRecord r) {
		Graphics2D g2 = (Graphics2D) g;
		Area area = new Area();
		List outlines = new ArrayList();
		for (int i = 0; i < regions.size(); i++) {
			List pts = ((WorldRegion) regions.get(i)).pts;
			Polygon poly = new Polygon();
			for (int k = 0; k < pts.size(); k++) {
				WorldPt p = (WorldPt) pts.get(k);
				poly.addPoint(scale.e2x(p.e), scale.n2y(p.n));
			}
			outlines.add(poly);
			area.exclusiveOr(new Area(poly));
		}
		if (r.fillPolygons) {
			g2.setColor(r.fillColor);
			g2.fill(area);
		}
		if (r.drawBorder) {
			g2.setColor(r.lineColor);
			g2.setStroke(new BasicStroke(Math.max(1, r.lineWidth)));
			for (int i = 0; i < outlines.size(); i++)
				g2.draw((Polygon) outlines.get(i));
		}
	}
}
