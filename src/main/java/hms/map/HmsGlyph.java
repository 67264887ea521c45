package hms.map;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.List;

/**
 * Base of the program's map glyphs: a lockable glyph that can draw world
 * lines on the map.
 */
public abstract class HmsGlyph extends LockableGlyph
{
	public HmsGlyph()
	{
		super();
	}

	public HmsGlyph(MapPanel mapPanel, MapObjectInterface map)
	{
		super(mapPanel, map);
	}

	/**
	 * Draws a world line as a polyline: first in the edge color, one pixel
	 * wider on each side, then in the line color on top.
	 *
	 * @param g         Context for drawing operations.
	 * @param line      The line in world coordinates.
	 * @param scale     Converts world to screen coordinates.
	 * @param width     Line width in pixels.
	 * @param lineColor Color of the line.
	 * @param edgeColor Color of the line's edges.
	 */
	protected void drawLine(Graphics g, WorldLine line, MapScale scale, float width,
		Color lineColor, Color edgeColor)
	{
		List pts = line.pts;
		int n = pts.size();
		if (n < 2)
			return;
		int[] x = new int[n];
		int[] y = new int[n];
		for (int i = 0; i < n; i++)
		{
			WorldPt p = (WorldPt) pts.get(i);
			x[i] = scale.e2x(p.e);
			y[i] = scale.n2y(p.n);
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		if (!edgeColor.equals(lineColor))
		{
			g2.setStroke(new BasicStroke(width + 2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.setColor(edgeColor);
			g2.drawPolyline(x, y, n);
		}
		g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(lineColor);
		g2.drawPolyline(x, y, n);
		g2.setStroke(oldStroke);
		g2.setColor(oldColor);
	}
}
