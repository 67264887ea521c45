// Stand-in for an outside plotting library: one plot area with its axes, curves and markers.
package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Viewport extends G2dComponent implements G2dZoomComponent {
	private static final LocalDateTime TIME_BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.US);
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm", Locale.US);

	private final ViewportLayout layout;
	private final G2dPanel panel;
	private final Axis x1 = new Axis();
	private final Axis y1 = new Axis();
	private final Axis y2 = new Axis();
	private final List markers = new ArrayList();
	private Rectangle plotArea = new Rectangle();

	Viewport(ViewportLayout layout, G2dPanel panel) {
		this.layout = layout;
		this.panel = panel;
		setOpaque(true);
		setBackground(Color.white);
		x1.setLabel((String) layout.axisLabels.get("X1"));
		y1.setLabel((String) layout.axisLabels.get("Y1"));
		y2.setLabel((String) layout.axisLabels.get("Y2"));
		unzoom();
	}

	/** The axis "X1", "Y1" or "Y2", named in any case. */
	public Axis getAxis(String name) {
		String n = name.toUpperCase();
		if (n.equals("X1"))
			return x1;
		if (n.equals("Y2"))
			return y2;
		return n.equals("Y1") ? y1 : null;
	}

	public void addAxisMarker(G2dMarkerProperties marker) {
		markers.add(marker);
		repaint();
	}

	List curves() {
		return layout.curves;
	}

	private boolean hasY2() {
		for (int i = 0; i < layout.curves.size(); i++)
			if ("Y2".equals(((Object[]) layout.curves.get(i))[0]))
				return true;
		return false;
	}

	private boolean isTimeAxis() {
		return !layout.curves.isEmpty() && ((PlotData) ((Object[]) layout.curves.get(0))[1]).isTimeAxis();
	}

	/** Sets every axis to the range of its curves. */
	public void unzoom() {
		double[] x = { Double.MAX_VALUE, -Double.MAX_VALUE };
		double[] a = { Double.MAX_VALUE, -Double.MAX_VALUE };
		double[] b = { Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < layout.curves.size(); i++) {
			Object[] curve = (Object[]) layout.curves.get(i);
			PlotData data = (PlotData) curve[1];
			double[] y = "Y2".equals(curve[0]) ? b : a;
			for (int k = 0; k < data.count(); k++) {
				double xv = data.x(k);
				double yv = data.y(k);
				if (!Double.isNaN(xv)) {
					x[0] = Math.min(x[0], xv);
					x[1] = Math.max(x[1], xv);
				}
				if (!Double.isNaN(yv)) {
					y[0] = Math.min(y[0], yv);
					y[1] = Math.max(y[1], yv);
				}
			}
		}
		setRange(x1, x, false);
		setRange(y1, a, true);
		setRange(y2, b, true);
		repaint();
	}

	private static void setRange(Axis axis, double[] r, boolean pad) {
		if (r[0] > r[1]) {
			axis.setMinMax(0.0, 1.0);
			return;
		}
		double span = r[1] - r[0];
		if (span == 0.0)
			span = Math.abs(r[0]) > 0.0 ? Math.abs(r[0]) * 0.1 : 1.0;
		double margin = pad ? span * 0.05 : 0.0;
		if (r[1] == r[0])
			margin = span;
		axis.setMinMax(r[0] - margin, r[1] + margin);
	}

	public void zoom(Rectangle r) {
		Rectangle p = plotArea;
		if (p.width <= 0 || p.height <= 0)
			return;
		zoomAxis(x1, (double) (r.x - p.x) / p.width, (double) (r.x + r.width - p.x) / p.width);
		zoomAxis(y1, (double) (p.y + p.height - r.y - r.height) / p.height, (double) (p.y + p.height - r.y) / p.height);
		zoomAxis(y2, (double) (p.y + p.height - r.y - r.height) / p.height, (double) (p.y + p.height - r.y) / p.height);
		repaint();
	}

	private static void zoomAxis(Axis axis, double from, double to) {
		double span = axis.getMax() - axis.getMin();
		axis.setMinMax(axis.getMin() + from * span, axis.getMin() + to * span);
	}

	private int px(double x) {
		return plotArea.x + (int) Math.round((x - x1.getMin()) / (x1.getMax() - x1.getMin()) * plotArea.width);
	}

	private int py(Axis axis, double y) {
		int offset = (int) Math.round((y - axis.getMin()) / (axis.getMax() - axis.getMin()) * plotArea.height);
		return axis.isReversed() ? plotArea.y + offset : plotArea.y + plotArea.height - offset;
	}

	/** The tic label lines of an x value: the time over the date on a time axis. */
	private String[] xLabel(double x) {
		if (!isTimeAxis())
			return new String[] { new DecimalFormat("0.###").format(x) };
		LocalDateTime t = TIME_BASE.plusMinutes(Math.round(x));
		if (x1.getNumTicLabelLevels() > 1)
			return new String[] { TIME_FORMAT.format(t), DATE_FORMAT.format(t) };
		return new String[] { DATE_FORMAT.format(t) };
	}

	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			Font ticFont = new Font("SansSerif", Font.PLAIN, panel.ticFontSize);
			Font labelFont = new Font("SansSerif", Font.PLAIN, panel.labelFontSize);
			FontMetrics fm = g.getFontMetrics(ticFont);
			int left = 70;
			int right = hasY2() ? 70 : 20;
			int bottom = 2 * fm.getHeight() + 8;
			plotArea = new Rectangle(left, 10, Math.max(1, getWidth() - left - right), Math.max(1, getHeight() - 10 - bottom));
			g.setColor(Color.black);
			g.draw(plotArea);
			g.setFont(ticFont);
			DecimalFormat number = new DecimalFormat("0.###");
			for (int i = 0; i <= 5; i++) {
				double xv = x1.getMin() + i * (x1.getMax() - x1.getMin()) / 5.0;
				int x = px(xv);
				g.drawLine(x, plotArea.y + plotArea.height, x, plotArea.y + plotArea.height + 4);
				String[] lines = xLabel(xv);
				for (int k = 0; k < lines.length; k++)
					g.drawString(lines[k], x - fm.stringWidth(lines[k]) / 2, plotArea.y + plotArea.height + 4 + fm.getAscent() + k * fm.getHeight());
				double yv = y1.getMin() + i * (y1.getMax() - y1.getMin()) / 5.0;
				int y = py(y1, yv);
				g.drawLine(plotArea.x - 4, y, plotArea.x, y);
				String s = number.format(yv);
				g.drawString(s, plotArea.x - 6 - fm.stringWidth(s), y + fm.getAscent() / 2);
				if (right > 20) {
					yv = y2.getMin() + i * (y2.getMax() - y2.getMin()) / 5.0;
					y = py(y2, yv);
					g.drawLine(plotArea.x + plotArea.width, y, plotArea.x + plotArea.width + 4, y);
					g.drawString(number.format(yv), plotArea.x + plotArea.width + 6, y + fm.getAscent() / 2);
				}
			}
			g.setFont(labelFont);
			drawVertical(g, y1.getLabel(), 12, plotArea.y + plotArea.height / 2);
			drawVertical(g, y2.getLabel(), getWidth() - 4, plotArea.y + plotArea.height / 2);
			Graphics2D clip = (Graphics2D) g.create();
			clip.clipRect(plotArea.x, plotArea.y, plotArea.width + 1, plotArea.height + 1);
			for (int i = 0; i < layout.curves.size(); i++) {
				Object[] curve = (Object[]) layout.curves.get(i);
				drawCurve(clip, (PlotData) curve[1], (G2dLineProperties) curve[2], "Y2".equals(curve[0]) ? y2 : y1);
			}
			for (int i = 0; i < markers.size(); i++)
				drawMarker(clip, (G2dMarkerProperties) markers.get(i));
			clip.dispose();
		} finally {
			g.dispose();
		}
	}

	private static void drawVertical(Graphics2D g, String text, int x, int y) {
		if (text == null)
			return;
		Graphics2D r = (Graphics2D) g.create();
		r.rotate(-Math.PI / 2, x, y);
		r.drawString(text, x - r.getFontMetrics().stringWidth(text) / 2, y);
		r.dispose();
	}

	private static Stroke stroke(float width, float[] pattern) {
		float w = Math.max(width, 0.5f);
		return pattern == null ? new BasicStroke(w)
			: new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, pattern, 0f);
	}

	private void drawCurve(Graphics2D g, PlotData data, G2dLineProperties p, Axis axis) {
		GeneralPath path = new GeneralPath();
		GeneralPath fill = new GeneralPath();
		int base = axis.isReversed() ? plotArea.y : plotArea.y + plotArea.height;
		boolean open = false;
		int lastX = 0;
		int lastY = 0;
		boolean step = p.getLineStepStyle() != 0;
		for (int i = 0; i < data.count(); i++) {
			double yv = data.y(i);
			if (Double.isNaN(yv) || Double.isNaN(data.x(i))) {
				if (!p.getInterpolateMissing() && open) {
					open = false;
					fill.lineTo(lastX, base);
					fill.closePath();
				}
				continue;
			}
			int x = px(data.x(i));
			int y = py(axis, yv);
			if (!open) {
				path.moveTo(x, y);
				fill.moveTo(x, base);
				fill.lineTo(x, y);
				open = true;
			} else if (step) {
				path.lineTo(x, lastY);
				path.lineTo(x, y);
				fill.lineTo(x, lastY);
				fill.lineTo(x, y);
			} else {
				path.lineTo(x, y);
				fill.lineTo(x, y);
			}
			lastX = x;
			lastY = y;
		}
		if (open) {
			fill.lineTo(lastX, base);
			fill.closePath();
		}
		if (p.getFillType() != 0) {
			g.setColor(p.getFillColor() != null ? p.getFillColor() : p.getLineColor());
			g.fill(fill);
		}
		if (p.getDrawLine()) {
			g.setColor(p.getLineColor());
			g.setStroke(stroke(p.getLineWidth(), p.getLinePattern()));
			g.draw(path);
		}
		if (p.getDrawPoints()) {
			int size = Math.max(2, Math.round(p.getSymbolSize()));
			int skip = Math.max(1, p.getSkipPoints() + 1);
			g.setStroke(new BasicStroke(1f));
			for (int i = 0; i < data.count(); i += skip) {
				if (Double.isNaN(data.y(i)))
					continue;
				int x = px(data.x(i)) - size / 2;
				int y = py(axis, data.y(i)) - size / 2;
				g.setColor(p.getSymbolFillColor());
				g.fillRect(x, y, size, size);
				g.setColor(p.getSymbolLineColor());
				g.drawRect(x, y, size, size);
			}
		}
	}

	private void drawMarker(Graphics2D g, G2dMarkerProperties m) {
		g.setColor(m.lineColor);
		g.setStroke(stroke(m.getLineWidth(), m.getLinePattern()));
		if (m.drawOnAxis == 0) {
			int x = px(m.markerValue);
			if (m.drawLine)
				g.drawLine(x, plotArea.y, x, plotArea.y + plotArea.height);
			if (m.drawLabel && m.markerLabel != null)
				g.drawString(m.markerLabel, x + 3, plotArea.y + g.getFontMetrics().getAscent());
		} else {
			int y = py(y1, m.markerValue);
			if (m.drawLine)
				g.drawLine(plotArea.x, y, plotArea.x + plotArea.width, y);
			if (m.drawLabel && m.markerLabel != null)
				g.drawString(m.markerLabel, plotArea.x + 3, y - 3);
		}
	}
}
