package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

// for displaying reaches on basin maps
public class ReachDisplayProperties extends PropertyDefaults
{
	public int reachWidth;				// width of reach line
	public Color color;						// color when line is not filled
	public Color fillColor;				// color when line is filled
	public Color outlineColor;			// outline color when line is not filled
	public boolean drawReachName;			// should reach name be drawn
	public Font nameFont;				// font for reach name if drawn

	/**
	 * This is created when the class loads, so the properties are read once.
	 */
	protected static ReachDisplayProperties instance = new ReachDisplayProperties();

	public ReachDisplayProperties()
	{
		loadProperties();
	}

	// load properties from given properties file
	private void loadProperties()
	{
		setDefaults();

		// With no property file, setDefaults values stay.
		if ( propertyFile == null )
				return;

		// Colors are stored as signed decimal ARGB from getRGB, which Color.decode reads back.
		color = Color.decode(propertyFile.getProp("HmsReachData.color", "-14708225"));
		fillColor = Color.decode(propertyFile.getProp("HmsReachData.fillColor", "-16776961"));
		outlineColor = Color.decode(propertyFile.getProp("HmsReachData.outlineColor", "-16776961"));
		String drawRNStr = propertyFile.getProp("HmsReachData.drawReachName", "true");
		// Any value other than "true", ignoring case, gives false.
		drawReachName = (new Boolean(drawRNStr)).booleanValue();
		nameFont = parseFont(propertyFile.getProp("HmsReachData.nameFont", "SansSerif-0-10"), new Font("SansSerif", Font.PLAIN, 10));
		String reachWidthStr = propertyFile.getProp("HmsReachData.reachWidth", "10");
		try {
			reachWidth = Integer.parseInt(reachWidthStr);
		}
		catch(NumberFormatException nfe) {
			// A non-numeric width falls back to the default 10.
			reachWidth = 10;
		}
	}

	// parse a font stored as name-style-size, returning def if it cannot be read
	private static Font parseFont(String s, Font def)
	{
		int sizeSep = s.lastIndexOf('-');
		int styleSep = sizeSep > 0 ? s.lastIndexOf('-', sizeSep - 1) : -1;
		if ( styleSep <= 0 )
			return def;
		try {
			return new Font(s.substring(0, styleSep), Integer.parseInt(s.substring(styleSep + 1, sizeSep)), Integer.parseInt(s.substring(sizeSep + 1)));
		}
		catch(NumberFormatException nfe) {
			return def;
		}
	}

	public void setDefaults()
	{
		reachWidth = 10;
		color = new Color(.12f, .57f, 1f);
		fillColor = Color.blue;
		outlineColor = Color.blue;
		drawReachName = true;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}
	// return the instance of this class
	public static ReachDisplayProperties getInstance()
	{
		return instance;
	}
	// get the properties represented by this object
	// in a Hashtable form
	public Hashtable toHashtable()
	{
		properties.clear();

		properties.put("HmsReachData.color", Integer.toString(color.getRGB()));
		properties.put("HmsReachData.reachWidth", Integer.toString(reachWidth));
		properties.put("HmsReachData.fillColor", Integer.toString(fillColor.getRGB()));
		properties.put("HmsReachData.outlineColor", Integer.toString(outlineColor.getRGB()));
		properties.put("HmsReachData.drawReachName", Boolean.toString(drawReachName));
		// The font is written as name-style-size, for example "SansSerif-0-10" for plain 10 point.
		properties.put("HmsReachData.nameFont", nameFont.getName() + "-" + nameFont.getStyle() + "-" + nameFont.getSize());

		return properties;
	}
}
