// Stand-in for an outside map display library: a text label placed on the map display.
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class MapLabelItem {
	private final String text;
	private final int x;
	private final int y;
	private final int rotation;
	private final Font font;
	private final Color color;
	private final Color background;
	private final boolean boxed;
	private final Graphics graphics;
	private final LocalRect rect;

	/**
	 * A label whose text starts at (x, y), the baseline, shifted by (dx, dy) pixels and drawn
	 * with the font scaled by scalarSize.
	 */
	public MapLabelItem(String text, int x, int y, int rotation, int dx, int dy, float scalarSize,
			Font font, Color color, Color background, boolean boxed, Graphics g) {
		this.text = text;
		this.x = x + dx;
		this.y = y + dy;
		this.rotation = rotation;
		this.font = font.deriveFont(font.getSize2D() * scalarSize);
		this.color = color;
		this.background = background;
		this.boxed = boxed;
		this.graphics = g;
		FontMetrics fm = g.getFontMetrics(this.font);
		rect = new LocalRect(this.x, this.y - fm.getAscent(), this.x + fm.stringWidth(text),
			this.y + fm.getDescent());
	}

	public String getText() {
		return text;
	}

	public LocalRect getLocalRect() {
		return rect;
	}

	/** Draws the label on the graphics it was made for. */
	public void draw() {
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			if (rotation != 0)
				g.rotate(Math.toRadians(-rotation), x, y);
			if (background != null) {
				g.setColor(background);
				g.fillRect(rect.l, rect.t, rect.width(), rect.height());
			}
			if (boxed) {
				g.setColor(color);
				g.drawRect(rect.l - 1, rect.t - 1, rect.width() + 1, rect.height() + 1);
			}
			g.setFont(font);
			g.setColor(color);
			g.drawString(text, x, y);
		} finally {
			g.dispose();
		}
	}
}
