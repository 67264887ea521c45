// Stand-in for an outside plotting library: base of the plot default settings sources.
package hec.gfx2d;

public abstract class AbstractPlotDefaults implements PlotDefaults {
}
