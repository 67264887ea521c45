// Stand-in for an outside map display library: the component that paints the map glyphs.
package hec.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.JPanel;

public class MapCanvas extends JPanel {
	protected MapPanel _mapPanel;
	private boolean drawGrids;

	public MapCanvas(MapPanel mapPanel) {
		_mapPanel = mapPanel;
		setBackground(Color.white);
		setOpaque(true);
	}

	public boolean isDrawGrids() {
		return drawGrids;
	}

	public void setDrawGrids(boolean drawGrids) {
		this.drawGrids = drawGrids;
		repaint();
	}

	public void setBackgroundColor(Color color) {
		setBackground(color);
	}

	/** The map scale as 1:N, taking world units as feet on a screen of the system resolution. */
	public double computeMapScale() {
		int dpi = 96;
		try {
			dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		} catch (java.awt.HeadlessException e) {
			// keep the usual screen resolution
		}
		return _mapPanel.scale().getUnitsPerPixel() * 12.0 * dpi;
	}

	/** Draws ten grid lines each way across the visible world rectangle. */
	public void paintCoordinateGrid(Graphics g, MapScale scale) {
		WorldRect rect = scale.getWorldRect();
		g.setColor(Color.lightGray);
		for (int i = 0; i <= 10; i++) {
			int x = scale.e2x(rect.w + i * rect.width() / 10.0);
			int y = scale.n2y(rect.s + i * rect.height() / 10.0);
			g.drawLine(x, scale.n2y(rect.n), x, scale.n2y(rect.s));
			g.drawLine(scale.e2x(rect.w), y, scale.e2x(rect.e), y);
		}
	}

	/** Draws a label placed by a glyph while it paints. */
	public void addMapLabelItem(MapLabelItem item) {
		item.draw();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		MapScale scale = _mapPanel.scale();
		scale.setViewRect(new LocalRect(0, 0, getWidth(), getHeight()));
		_mapPanel.resetScrollbars();
		if (!_mapPanel.isPaintEnabled())
			return;
		if (drawGrids)
			paintCoordinateGrid(g, scale);
		double mapScale = computeMapScale();
		List glyphs = _mapPanel.glyphList();
		for (int i = 0; i < glyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph) glyphs.get(i);
			if (glyph.isVisibleAt(mapScale))
				glyph.draw(g, scale);
		}
		List managers = _mapPanel.managerGlyphList();
		for (int i = 0; i < managers.size(); i++) {
			MapGlyph glyph = (MapGlyph) managers.get(i);
			if (glyph.isShown())
				glyph.draw(g, scale);
		}
	}
}
