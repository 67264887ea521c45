// Stand-in for an outside map display library: the drawing settings of a shapefile layer.
package hec.map.aishape;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class AiShapeGlyphDataRecord extends GlyphDataRecord {
	public Color symbolColor = Color.darkGray;
	public int symbolSize = 6;
	public Color lineColor = Color.gray;
	public int lineWidth = 1;
	public Color fillColor = new Color(0.85f, 0.92f, 0.85f);
	public boolean fillPolygons = true;
	public boolean drawBorder = true;
	/** Name of the attribute shown as each shape's label, or null for no labels. */
	public String labelField;
	public Color labelColor = Color.black;

	/** Writes the settings as name=value lines. */
	public void serialize(BufferedWriter w) throws IOException {
		write(w, "symbolColor", Integer.toString(symbolColor.getRGB()));
		write(w, "symbolSize", Integer.toString(symbolSize));
		write(w, "lineColor", Integer.toString(lineColor.getRGB()));
		write(w, "lineWidth", Integer.toString(lineWidth));
		write(w, "fillColor", Integer.toString(fillColor.getRGB()));
		write(w, "fillPolygons", Boolean.toString(fillPolygons));
		write(w, "drawBorder", Boolean.toString(drawBorder));
		write(w, "labelField", labelField == null ? "" : labelField);
		write(w, "labelColor", Integer.toString(labelColor.getRGB()));
		w.flush();
	}

	private static void write(BufferedWriter w, String name, String value) throws IOException {
		w.write(name + "=" + value);
		w.newLine();
	}

	/** Reads settings written by serialize; unknown or bad lines are skipped. */
	void read(BufferedReader r) throws IOException {
		String line;
		while ((line = r.readLine()) != null) {
			int eq = line.indexOf('=');
			if (eq < 0)
				continue;
			String name = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			try {
				if (name.equals("symbolColor"))
					symbolColor = new Color(Integer.parseInt(value), true);
				else if (name.equals("symbolSize"))
					symbolSize = Integer.parseInt(value);
				else if (name.equals("lineColor"))
					lineColor = new Color(Integer.parseInt(value), true);
				else if (name.equals("lineWidth"))
					lineWidth = Integer.parseInt(value);
				else if (name.equals("fillColor"))
					fillColor = new Color(Integer.parseInt(value), true);
				else if (name.equals("fillPolygons"))
					fillPolygons = Boolean.parseBoolean(value);
				else if (name.equals("drawBorder"))
					drawBorder = Boolean.parseBoolean(value);
				else if (name.equals("labelField"))
					labelField = value.length() == 0 ? null : value;
				else if (name.equals("labelColor"))
					labelColor = new Color(Integer.parseInt(value), true);
			} catch (NumberFormatException e) {
				// keep the default for a bad value
			}
		}
	}
}
