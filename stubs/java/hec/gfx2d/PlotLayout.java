// Stand-in for an outside plotting library: the layout of a plot, a stack of viewports.
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

public class PlotLayout {
	private boolean hasToolbar;
	private boolean hasLegend = true;
	final List viewports = new ArrayList();

	public void setHasToolbar(boolean b) {
		hasToolbar = b;
	}

	public boolean hasToolbar() {
		return hasToolbar;
	}

	public void setHasLegend(boolean b) {
		hasLegend = b;
	}

	public boolean hasLegend() {
		return hasLegend;
	}

	/** Adds a viewport taking the given share of the plot height. */
	public ViewportLayout addViewport(double weight) {
		ViewportLayout layout = new ViewportLayout(weight);
		viewports.add(layout);
		return layout;
	}

	public int getViewportCount() {
		return viewports.size();
	}
}
