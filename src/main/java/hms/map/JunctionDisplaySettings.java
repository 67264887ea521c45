/*
 * Holds the display settings for junction glyphs: three colors, whether to draw names, the name
 * font and the junction width. The constructor first sets defaults. If the inherited property file
 * exists, it then reads each key, using the current default as the fallback. toProperties writes
 * the same keys back in the same formats: colors as integers, the font as name-style-size. A
 * single shared instance is created when the class loads and is returned by getInstance.
 */
package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

public class JunctionDisplaySettings extends PropertyDefaults {

	public Color color;
	public Color fillColor;
	public Color outlineColor;
	public boolean drawName;
	public Font nameFont;
	public int junctionWidth;
	
	protected static JunctionDisplaySettings shared = new JunctionDisplaySettings();

	public JunctionDisplaySettings() {
		super();
		loadSettings();
	}

	private void loadSettings() {
		setDefaults();

		// Without a property file the defaults from setDefaults stay in effect.
		if (propertyFile == null)
			return;

		// Colors are stored as the signed integer from getRGB. Opaque red is -65536, and
		// Color.decode keeps only the low 24 bits, so it reads back as red.
		color = Color.decode(propertyFile.getProp(
				"HmsJunctionData.color", String.valueOf(color.getRGB())));//$NON-NLS-1$
		fillColor = Color.decode(propertyFile.getProp(
				"HmsJunctionData.fillColor", String.valueOf(fillColor.getRGB())));//$NON-NLS-1$
		outlineColor = Color.decode(propertyFile.getProp(
				"HmsJunctionData.outlineColor", String.valueOf(outlineColor.getRGB())));//$NON-NLS-1$

		String dn = propertyFile.getProp("HmsJunctionData.drawName", String.valueOf(drawName));//$NON-NLS-1$
		// Any value other than "true", ignoring case, gives false.
		drawName = (new Boolean(dn)).booleanValue();
		
		// The font default is written as name-style-size, for example "SansSerif-0-10".
		nameFont = parseFont(propertyFile.getProp(
				"HmsJunctionData.nameFont", nameFont.getName() + "-" //$NON-NLS-1$ //$NON-NLS-2$
						+ nameFont.getStyle() + "-" + nameFont.getSize()), //$NON-NLS-1$
						nameFont);
		
		String jw = propertyFile.getProp("HmsJunctionData.junctionWidth", String.valueOf(junctionWidth));//$NON-NLS-1$
		try {
			junctionWidth = Integer.parseInt( jw );
		} catch ( NumberFormatException  nfx ) {
			// Unparseable width falls back to the default 12.
			junctionWidth = 12;
		}
		
	}

	/**
	 * Splits at the last two dashes so a font name may itself contain dashes: "Arial-Bold-1-12"
	 * gives name "Arial-Bold", style 1, size 12. It returns def if there are fewer than two
	 * dashes, if the earlier one is at index 0, or if style or size is not an integer.
	 */
	private static Font parseFont(String s, Font def) {
		int j = s.lastIndexOf('-');
		int i = j > 0 ? s.lastIndexOf('-', j - 1) : -1;
		if (i <= 0)
			return def;
		try {
			return new Font(s.substring(0, i), Integer.parseInt(s.substring(i + 1, j)),
					Integer.parseInt(s.substring(j + 1)));
		} catch (NumberFormatException nfx) {
			return def;
		}
	}

	@Override
	public void setDefaults() {
		// Matches the width used when the stored width cannot be parsed.
		junctionWidth = 12;
		color = new Color(0.85f, 0.0f, 0.00f);
		fillColor = Color.red;
		outlineColor = Color.blue;
		drawName = true;
		nameFont = new Font("SansSerif", Font.PLAIN, 10); //$NON-NLS-1$
	}

	public static JunctionDisplaySettings getInstance() {
		return shared;
	}
	

	/**
	 * Clears and refills the inherited properties table, so each call rewrites and returns that
	 * same table.
	 */
	public Hashtable toProperties() {
		properties.clear();
		properties.put("HmsJunctionData.color", Integer.toString(color.getRGB()));//$NON-NLS-1$
		properties.put("HmsJunctionData.fillColor", Integer.toString(fillColor.getRGB()));//$NON-NLS-1$
		properties.put("HmsJunctionData.outlineColor", Integer.toString(outlineColor.getRGB()));//$NON-NLS-1$
		properties.put("HmsJunctionData.drawName", Boolean.toString(drawName));//$NON-NLS-1$
		properties.put("HmsJunctionData.nameFont", nameFont.getName() + "-" //$NON-NLS-1$ //$NON-NLS-2$
				+ nameFont.getStyle() + "-" + nameFont.getSize()); //$NON-NLS-1$
		properties.put("HmsJunctionData.junctionWidth", Integer.toString(junctionWidth));//$NON-NLS-1$
		return properties;
	}

}
