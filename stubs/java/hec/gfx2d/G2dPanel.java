// Stand-in for an outside plotting library: a plot panel with a title, stacked viewports and a legend.
package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class G2dPanel extends JPanel implements Printable {
	/** The title line above the viewports. */
	public static class TitlePanel extends JPanel {
		private final JLabel label = new JLabel("", SwingConstants.CENTER);

		TitlePanel() {
			super(new FlowLayout(FlowLayout.CENTER));
			add(label);
			setOpaque(false);
		}

		/** Sets the title font size; the first size is used on screen. */
		public void setFontSizes(int normal, int small, int medium, int large) {
			label.setFont(label.getFont().deriveFont(Font.BOLD, (float) normal));
		}

		void setTitle(String title) {
			label.setText(title);
		}
	}

	private final TitlePanel titlePanel = new TitlePanel();
	private final JPanel legendPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final Vector viewports = new Vector();
	int labelFontSize = 12;
	int ticFontSize = 10;
	private int deviceResolution = screenResolution();
	private boolean ignorePopupPlotEvents;

	public G2dPanel() {
		super(new GridBagLayout());
		setBackground(Color.white);
		legendPanel.setOpaque(false);
	}

	private static int screenResolution() {
		try {
			return Toolkit.getDefaultToolkit().getScreenResolution();
		} catch (java.awt.HeadlessException e) {
			return 96;
		}
	}

	/** Builds one viewport for each viewport of the layout, with the title above and the legend below. */
	public void buildComponents(PlotLayout layout) {
		removeAll();
		viewports.clear();
		legendPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(titlePanel, c);
		c.fill = GridBagConstraints.BOTH;
		for (int i = 0; i < layout.viewports.size(); i++) {
			ViewportLayout vl = (ViewportLayout) layout.viewports.get(i);
			Viewport viewport = new Viewport(vl, this);
			viewports.add(viewport);
			c.gridy++;
			c.weighty = vl.weight;
			add(viewport, c);
			for (int k = 0; k < vl.curves.size(); k++) {
				Object[] curve = (Object[]) vl.curves.get(k);
				legendPanel.add(new JLabel(((PlotData) curve[1]).getName(), new LineIcon((G2dLineProperties) curve[2]), SwingConstants.LEFT));
			}
		}
		if (layout.hasLegend()) {
			c.gridy++;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			add(legendPanel, c);
		}
		revalidate();
		repaint();
	}

	/** Builds a single viewport plotting each data set against Y1 with the matching properties. */
	public void buildComponents(Vector dataSets, Vector properties, boolean hasLegend, boolean hasToolbar) {
		PlotLayout layout = new PlotLayout();
		layout.setHasLegend(hasLegend);
		layout.setHasToolbar(hasToolbar);
		ViewportLayout viewport = layout.addViewport(1.0);
		for (int i = 0; i < dataSets.size(); i++)
			viewport.addCurve("Y1", (PlotData) dataSets.get(i), (G2dLineProperties) properties.get(i));
		buildComponents(layout);
	}

	public void clearPanel() {
		removeAll();
		viewports.clear();
		legendPanel.removeAll();
		revalidate();
		repaint();
	}

	public JPanel getLegendPanel() {
		return legendPanel;
	}

	public TitlePanel getTitlePanel() {
		return titlePanel;
	}

	public void setTitle(String title) {
		titlePanel.setTitle(title);
	}

	/** Sets the axis label font size; the first size is used on screen. */
	public void setLabelFontSizes(int normal, int small, int medium, int large) {
		labelFontSize = normal;
		repaint();
	}

	/** Sets the tic mark font size; the first size is used on screen. */
	public void setTicFontSizes(int normal, int small, int medium, int large) {
		ticFontSize = normal;
		repaint();
	}

	public Viewport[] getViewports() {
		return (Viewport[]) viewports.toArray(new Viewport[viewports.size()]);
	}

	public Vector getViewportVector() {
		return viewports;
	}

	/** Axis 1 (X1), 2 (Y1) or 3 (Y2) of a viewport. */
	public Axis getViewportAxis(Viewport viewport, int index) {
		return viewport.getAxis(index == 1 ? "X1" : index == 3 ? "Y2" : "Y1");
	}

	/** The curves of all viewports, as their data sets. */
	public List getPlotObjects() {
		List objects = new ArrayList();
		for (int i = 0; i < viewports.size(); i++) {
			List curves = ((Viewport) viewports.get(i)).curves();
			for (int k = 0; k < curves.size(); k++)
				objects.add(((Object[]) curves.get(k))[1]);
		}
		return objects;
	}

	public void paintGfx() {
		revalidate();
		repaint();
	}

	/** Paints the plot into a metafile graphics. */
	public void paintGfx(G2dWMFGraphics2D g) {
		paintAll(g.getGraphics());
	}

	public int getDeviceResoultion() {
		return deviceResolution;
	}

	public void setDeviceResolution(int resolution) {
		deviceResolution = resolution;
	}

	public void setIgnorePopupPlotEvents(boolean ignore) {
		ignorePopupPlotEvents = ignore;
	}

	public boolean getIgnorePopupPlotEvents() {
		return ignorePopupPlotEvents;
	}

	/** Prints the plot on one page, scaled to fit the imageable area. */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		if (pageIndex > 0 || getWidth() <= 0 || getHeight() <= 0)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double scale = Math.min(pf.getImageableWidth() / getWidth(), pf.getImageableHeight() / getHeight());
		g2.scale(scale, scale);
		printAll(g2);
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** A short sample of a curve's line for the legend. */
	private static class LineIcon implements Icon {
		private final G2dLineProperties p;

		LineIcon(G2dLineProperties p) {
			this.p = p;
		}

		public int getIconWidth() {
			return 24;
		}

		public int getIconHeight() {
			return 10;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(p.getLineColor());
			g2.setStroke(new BasicStroke(Math.max(1f, p.getLineWidth())));
			g2.drawLine(x, y + 5, x + 24, y + 5);
			g2.dispose();
		}
	}
}
