// Stand-in for an outside plotting library: holds the plot default settings in use.
package hec.gfx2d;

public class PlotDefaultsManager {
	private static PlotDefaults defaults;

	public static synchronized PlotDefaults getDefaults() {
		if (defaults == null)
			defaults = new DefaultPlotDefaults();
		return defaults;
	}

	public static synchronized void setDefaults(PlotDefaults newDefaults) {
		defaults = newDefaults;
	}
}
