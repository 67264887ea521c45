package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * This class holds and manages the properties of source map styles.
 * 
 */
public class SourceStyle
extends PropertyDefaults {

    public Color color;
    public Color fillColor;
    public Color outlineColor;
    public boolean drawName;
    public Font nameFont;
    public int sourceWidth;

    protected static SourceStyle defaults = new SourceStyle();

    /**
     * Constructs an instance of this class.
     */
    public SourceStyle() {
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

        // The colour is decoded from the signed integer that getRGB writes in getProperties, so
        // saved values read back unchanged apart from alpha.
        color = Color.decode (propertyFile.getProp ("HmsSourceData.color", "-3071601"));
        fillColor = Color.decode (propertyFile.getProp ("HmsSourceData.fillColor", "-65536"));
        outlineColor = Color.decode (propertyFile.getProp ("HmsSourceData.outlineColor", "-16776961"));

        String s = propertyFile.getProp("HmsSourceData.drawName", "true");
        // Only "true" in any case turns names on. Every other value turns them off.
        drawName = new Boolean(s).booleanValue();

        s = propertyFile.getProp( "HmsSourceData.nameFont", "SansSerif-0-10");
        // s is read as the name-style-size text that getProperties writes. A malformed value
        // falls back to plain 10 point SansSerif.
        nameFont = decodeFont(s, new Font("SansSerif", Font.PLAIN, 10));

        s = propertyFile.getProp("HmsSourceData.sourceWidth", "12");
        try {
            sourceWidth = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // A malformed width falls back to the default of 12.
            sourceWidth = 12;
        }
    }

    /**
     * Reads a font from the name-style-size text written by getProperties.
     */
    private static Font decodeFont(String s, Font fallback) {
        int sizeIndex = s.lastIndexOf('-');
        int styleIndex = s.lastIndexOf('-', sizeIndex - 1);
        if (styleIndex <= 0)
            return fallback;
        try {
            return new Font(s.substring(0, styleIndex),
                    Integer.parseInt(s.substring(styleIndex + 1, sizeIndex)),
                    Integer.parseInt(s.substring(sizeIndex + 1)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Sets the default properties.
     */
    @Override
    public void setDefaults() {
        sourceWidth = 12;
        color = new Color (.82f, .13f, .56f);
        fillColor = Color.red;
        outlineColor = Color.blue;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public static SourceStyle getInstance() {
        return defaults;
    }

    /**
     * Fills the shared property table with the current values and returns it.
     */
    public Hashtable getProperties() {
        // properties is cleared and refilled on each call, so callers must copy the result
        // before calling again.
        properties.clear();

        properties.put("HmsSourceData" + ".color", Integer.toString(color.getRGB()));
        properties.put("HmsSourceData" + ".fillColor", Integer.toString(fillColor.getRGB()));
        properties.put("HmsSourceData" + ".outlineColor", Integer.toString(outlineColor.getRGB()));
        properties.put("HmsSourceData" + ".drawName", Boolean.toString(drawName));
        properties.put("HmsSourceData" + ".nameFont", nameFont.getName() + "-" +
          nameFont.getStyle() + "-" + nameFont.getSize());
        // The key and number format match the key read in loadProperties, so a saved width reloads
        // unchanged.
        properties.put("HmsSourceData" + ".sourceWidth", Integer.toString(sourceWidth));

        return properties;
    }

}
