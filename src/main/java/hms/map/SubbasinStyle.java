package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * This class holds and manages the properties of subbasin map styles.
 * 
 */
public class SubbasinStyle
extends PropertyDefaults {

    public Color color;
    public Color fillColor;
    public Color outlineColor;
    public boolean drawName;
    public Font nameFont;
    public int subbasinWidth;

    protected static SubbasinStyle defaults = new SubbasinStyle();

    /**
     * Constructs an instance of this class.
     */
    public SubbasinStyle() {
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

        // The number is a signed value from Color.getRGB, written by getProperties. Decoding it
        // drops alpha. Text that does not decode throws an exception here, because only the width
        // below is guarded.
        color = Color.decode (propertyFile.getProp ("HmsSubbasinData.color", "-16724890"));
        fillColor = Color.decode (propertyFile.getProp ("HmsSubbasinData.fillColor", "-65536"));
        outlineColor = Color.decode (propertyFile.getProp ("HmsSubbasinData.outlineColor", "-16776961"));

        String s = propertyFile.getProp("HmsSubbasinData.drawName", "true");
        // Any value other than "true" in any case hides the names.
        drawName = new Boolean(s).booleanValue();

        s = propertyFile.getProp( "HmsSubbasinData.nameFont", "SansSerif-0-10");
        // s is parsed as the name-style-size spec written by getProperties. The
        // fallback matches the default font.
        nameFont = parseFont(s, new Font("SansSerif", Font.PLAIN, 10));

        s = propertyFile.getProp("HmsSubbasinData.subbasinWidth", "12");
        try {
            subbasinWidth = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // An unparsable width falls back to the default of 12.
            subbasinWidth = 12;
        }
    }

    /**
     * Sets the default properties.
     */
    @Override
    public void setDefaults() {
        subbasinWidth = 12;
        color = new Color (0.0f, 0.8f, 0.4f);
        fillColor = Color.red;
        outlineColor = Color.blue;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public static SubbasinStyle getInstance() {
        return defaults;
    }

    private static Font parseFont(String s, Font fallback) {
        int j = s.lastIndexOf('-');
        int i = j > 0 ? s.lastIndexOf('-', j - 1) : -1;
        if (i <= 0)
            return fallback;
        try {
            return new Font(s.substring(0, i), Integer.parseInt(s.substring(i + 1, j)),
              Integer.parseInt(s.substring(j + 1)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Fills the shared property table with the current values and returns it.
     */
    public Hashtable getProperties() {
        // The table is shared by every instance, so its contents last only until the next
        // getProperties call.
        properties.clear();

        properties.put("HmsSubbasinData" + ".color", Integer.toString(color.getRGB()));
        properties.put("HmsSubbasinData" + ".fillColor", Integer.toString(fillColor.getRGB()));
        properties.put("HmsSubbasinData" + ".outlineColor", Integer.toString(outlineColor.getRGB()));
        properties.put("HmsSubbasinData" + ".drawName", Boolean.toString(drawName));
        properties.put("HmsSubbasinData" + ".nameFont", nameFont.getName() + "-" +
          nameFont.getStyle() + "-" + nameFont.getSize());
        properties.put("HmsSubbasinData" + ".subbasinWidth", Integer.toString(subbasinWidth));

        return properties;
    }

}
