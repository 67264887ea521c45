package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

public class ReservoirDisplayProperties extends PropertyDefaults
{
	public Color color;			// color when line is not filled
	public Color fillColor;		// color when line is filled
	public Color outlineColor;		// outline color when line is not filled
	public boolean drawName;					// should reservoir names be drawn
	public Font nameFont;				// font to use for name, if drawn
	public int reservoirWidth;					// width of reservoir symbol

	/**
	 * This is created when the class loads, so the properties are read once.
	 */
	protected static ReservoirDisplayProperties instance = new ReservoirDisplayProperties();

	public ReservoirDisplayProperties()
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
		color = Color.decode(propertyFile.getProp("HmsReservoirData.color", "-16728065"));
		fillColor = Color.decode(propertyFile.getProp("HmsReservoirData.fillColor", "-65536"));
		outlineColor = Color.decode(propertyFile.getProp("HmsReservoirData.outlineColor", "-16776961"));
		String drawNameStr = propertyFile.getProp("HmsReservoirData.drawName", "true");
		// Any value other than "true", ignoring case, gives false.
		drawName = (new Boolean(drawNameStr)).booleanValue();
		nameFont = parseFont(propertyFile.getProp("HmsReservoirData.nameFont", "SansSerif-0-10"), new Font("SansSerif", Font.PLAIN, 10));
		String reservoirWidthStr = propertyFile.getProp("HmsReservoirData.reservoirWidth", "12");
		try {
			reservoirWidth = Integer.parseInt(reservoirWidthStr);
		}
		catch(NumberFormatException nfe) {
			// A non-numeric width falls back to the default 12.
			reservoirWidth = 12;
		}
	}

	// read a font written as name-style-size, giving def if it cannot be read
	private static Font parseFont(String value, Font def)
	{
		int sizeSep = value.lastIndexOf('-');
		int styleSep = value.lastIndexOf('-', sizeSep - 1);
		if ( styleSep <= 0 )
			return def;
		try {
			int style = Integer.parseInt(value.substring(styleSep + 1, sizeSep));
			int size = Integer.parseInt(value.substring(sizeSep + 1));
			return new Font(value.substring(0, styleSep), style, size);
		}
		catch(NumberFormatException nfe) {
			return def;
		}
	}

	public void setDefaults()
	{
		reservoirWidth = 12;
		color = new Color(.00f, .75f, 1f);
		fillColor = Color.red;
		outlineColor = Color.blue;
		drawName = true;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}

	// return the instance of this class
	public static ReservoirDisplayProperties getInstance()
	{
		return instance;
	}

	// get the properties represented by this object
	// in a Hashtable form
	public Hashtable toHashtable()
	{
		properties.clear();

		properties.put("HmsReservoirData.color", Integer.toString(color.getRGB()));
		properties.put("HmsReservoirData.fillColor", Integer.toString(fillColor.getRGB()));
		properties.put("HmsReservoirData.outlineColor", Integer.toString(outlineColor.getRGB()));
		properties.put("HmsReservoirData.drawName", Boolean.toString(drawName));
		// The font is written as name-style-size, for example "SansSerif-0-10" for plain 10 point.
		properties.put("HmsReservoirData.nameFont", nameFont.getName() + "-" + nameFont.getStyle() + "-" + nameFont.getSize());
		properties.put("HmsReservoirData.reservoirWidth", Integer.toString(reservoirWidth));

		return properties;
	}
}
