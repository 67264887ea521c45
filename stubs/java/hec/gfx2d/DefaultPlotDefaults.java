// Stand-in for an outside plotting library: plot default settings kept in memory.
package hec.gfx2d;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class DefaultPlotDefaults extends AbstractPlotDefaults {
	private final Map table = new HashMap();

	public Map getDefaultsTable() {
		return table;
	}

	/** A writer whose text becomes the class's entry of the table when it is closed. */
	public BufferedWriter getBufferedWriter(final Class cls) {
		final StringWriter text = new StringWriter();
		return new BufferedWriter(text) {
			public void close() throws java.io.IOException {
				super.close();
				table.put(cls.getName(), text.toString());
			}
		};
	}

	public boolean loadPlotComponentDefaults(Class cls) {
		return table.containsKey(cls.getName());
	}
}
