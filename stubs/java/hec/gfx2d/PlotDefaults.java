// Stand-in for an outside plotting library: where plot components find their default settings.
package hec.gfx2d;

import java.io.BufferedWriter;
import java.util.Map;

public interface PlotDefaults {
	/** The default settings, by plot component name. */
	Map getDefaultsTable();

	/** A writer for the default settings of a plot component class. */
	BufferedWriter getBufferedWriter(Class cls);

	/** Loads the default settings of a plot component class; true when they are at hand. */
	boolean loadPlotComponentDefaults(Class cls);
}
