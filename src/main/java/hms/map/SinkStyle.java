package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * This class holds and manages the properties of sink map styles.
 * 
 */
public class SinkStyle
extends PropertyDefaults {

    public Color color;
    public Color fillColor;
    public Color outlineColor;
    public boolean drawName;
    public Font nameFont;
    public int sinkWidth;

    protected static SinkStyle defaults = new SinkStyle();

    /**
     * Constructs an instance of this class.
     */
    public SinkStyle() {
        loadProperties();
    }

    /**
     * Loads the properties from the properties source. Properties that are not
     * present keep their default values.
     */
    private void loadProperties() {
        setDefaults();

        if (propertyFile == null)
            return;

        // Color.decode reads the string as a signed decimal integer, so the negative numbers
        // written by getRGB are read back. The alpha byte is dropped and the colour comes back
        // opaque. A value that does not decode throws NumberFormatException, and this line does
        // not catch it.
        color = Color.decode (propertyFile.getProp ("HmsSinkData.color", "-3407668"));
        fillColor = Color.decode (propertyFile.getProp ("HmsSinkData.fillColor", "-65536"));
        outlineColor = Color.decode (propertyFile.getProp ("HmsSinkData.outlineColor", "-16776961"));

        String s = propertyFile.getProp("HmsSinkData.drawName", "true");
        // Only "true" in any case gives true. Any other text, including a misspelling, silently
        // turns names off.
        drawName = new Boolean(s).booleanValue();

        s = propertyFile.getProp( "HmsSinkData.nameFont", "SansSerif-0-10");
        // s is read in the name-style-size form written by getProperties. Text that does not
        // parse gives the fallback font.
        nameFont = parseFont(s, new Font("SansSerif", Font.PLAIN, 10));

        s = propertyFile.getProp("HmsSinkData.sinkWidth", "12");
        try {
            sinkWidth = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // An unparsable width falls back to the default of 12.
            sinkWidth = 12;
        }
    }

    /**
     * Parses a font written as name-style-size, returning the fallback if it does not parse.
     */
    private static Font parseFont(String s, Font fallback) {
        int b = s.lastIndexOf('-');
        int a = s.lastIndexOf('-', b - 1);
        if (a <= 0)
            return fallback;
        try {
            return new Font(s.substring(0, a), Integer.parseInt(s.substring(a + 1, b)),
              Integer.parseInt(s.substring(b + 1)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Sets the default properties.
     */
    @Override
    public void setDefaults() {
        sinkWidth = 12;
        color = new Color (.8f, 0.0f, .8f);
        fillColor = Color.red;
        outlineColor = Color.blue;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public static SinkStyle getInstance() {
        return defaults;
    }

    /**
     * Fills the shared property table with the current values and returns it.
     */
    public Hashtable getProperties() {
        // The table is shared and cleared on every call, so a map returned earlier is overwritten
        // by the next call.
        properties.clear();

        properties.put("HmsSinkData" + ".color", Integer.toString(color.getRGB()));
        properties.put("HmsSinkData" + ".fillColor", Integer.toString(fillColor.getRGB()));
        properties.put("HmsSinkData" + ".outlineColor", Integer.toString(outlineColor.getRGB()));
        properties.put("HmsSinkData" + ".drawName", Boolean.toString(drawName));
        // The font is written as name-style-size, for example "SansSerif-0-10" for plain 10 point.
        properties.put("HmsSinkData" + ".nameFont", nameFont.getName() + "-" +
          nameFont.getStyle() + "-" + nameFont.getSize());
        properties.put("HmsSinkData" + ".sinkWidth", Integer.toString(sinkWidth));

        return properties;
    }

}
