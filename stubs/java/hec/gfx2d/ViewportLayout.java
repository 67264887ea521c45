// Stand-in for an outside plotting library: the curves and axis labels of one viewport.
package hec.gfx2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewportLayout {
	final double weight;
	/** The curves as {axis name, data, properties}. */
	final List curves = new ArrayList();
	final Map axisLabels = new HashMap();
	final Map axisNames = new HashMap();

	ViewportLayout(double weight) {
		this.weight = weight;
	}

	/** Adds a curve drawn against the given y axis ("Y1" or "Y2"). */
	public void addCurve(String axis, PlotData data, G2dLineProperties properties) {
		curves.add(new Object[] { axis.toUpperCase(), data, properties });
	}

	public void setAxisLabel(String axis, String label) {
		axisLabels.put(axis.toUpperCase(), label);
	}

	public void setAxisName(String axis, String name) {
		axisNames.put(axis.toUpperCase(), name);
	}
}
