package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * Contains the global Canvas Settings for Diversions.
 * 
 */
@SuppressWarnings("serial")
public class DiversionSettings extends PropertyDefaults {
    /**
     * The line color.
     */
    public Color lineColor;

    /**
     * The point fill color.
     */
    public Color fillColor;

    /**
     * A color for the outline of a point.
     */
    public Color outlineColor;

    /**
     * Determines if the name will be drawn.
     */
    public boolean drawName;

    /**
     * The name font.
     */
    public Font nameFont;

    /**
     * Pen width for drawing line segments.
     */
    public int diversionWidth;
    
    /**
     * Created when the class loads, and getInstance always returns this one object.
     */
    protected static DiversionSettings _instance = new DiversionSettings();

    /**
     * 
     * Constructor for a new DiversionSettings. <br>
     * Loads values from the '.properties' file. Sets the defaults if necessary.
     * 
     */
    public DiversionSettings() {
        // The superclass constructor has already run, so propertyFile is either loaded or null by
        // this point.
        loadProperties();
    }

    /*
     * Loads the Properties from the '.properties' file. Sets the defaults if
     * the access to the file fails.
     */
    private void loadProperties() {
        // Defaults are set first, so every field has a value when there is no property file.
        setDefaults();

        if (propertyFile == null) {
            return;
        }
        // Colours are stored as signed decimal ARGB ints. Slate blue (107, 89, 204) with full
        // alpha is 0xFF6B59CC, which is -9741876. Color.decode drops the alpha byte.
        String string = propertyFile.getProp("HmsDiversionData.color", "-9741876");
        lineColor = Color.decode(string);
        string = propertyFile.getProp("HmsDiversionData.fillColor", "-65536");
        fillColor = Color.decode(string);
        string =propertyFile.getProp("HmsDiversionData.outlineColor", "-16776961");
        outlineColor = Color.decode(string);
        string =propertyFile.getProp("HmsDiversionData.drawName", "true");
        // Only "true", in any letter case, gives true. Any other text gives false.
        drawName = (new Boolean(string)).booleanValue();
        // Stored as name-style-size, e.g. "SansSerif-0-10" for plain 10-point SansSerif.
        string =propertyFile.getProp("HmsDiversionData.nameFont", "SansSerif-0-10");
        // The text is split at its last two dashes into name, style and size. Text that does not
        // fit that layout gives plain 10-point SansSerif.
        int sizeSep = string.lastIndexOf('-');
        int styleSep = string.lastIndexOf('-', sizeSep - 1);
        try {
            nameFont = new Font(string.substring(0, styleSep),
                    Integer.parseInt(string.substring(styleSep + 1, sizeSep)),
                    Integer.parseInt(string.substring(sizeSep + 1)));
        } catch (RuntimeException e) {
            nameFont = new Font("SansSerif", Font.PLAIN, 10);
        }
        //default for diversion width as a string
        string =propertyFile.getProp("HmsDiversionData.diversionWidth", "12");
        try {
            diversionWidth = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            diversionWidth=12;
        }

    }

    /**
     * Sets default values for <i>this </i>DiversionSettings.
     */
    public void setDefaults() {
    	diversionWidth=12;//default for the diversion width
        lineColor =new Color(0.42f, 0.35f, 0.8f); // (slate blue)
        fillColor = Color.red;
        outlineColor = Color.blue;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

  
    public static DiversionSettings getInstance(){
    	return _instance ; 
    }
    
    /**
     * 
     * Converts the DiversionSettings to a Properties (Hashtable) object for saving
     * to the '.properties' file.
     * 
     * @return a Hashtable containing the properties.
     */
    public Hashtable toProperties() {

        // Clears and refills the one shared table, so every call returns the same object with
        // fresh contents.
        properties.clear();

        // getRGB includes the alpha byte, so Color.red is written as -65536 and Color.blue as
        // -16776961, which match the load defaults.
        properties.put("HmsDiversionData.color", Integer.toString(lineColor.getRGB()));
        properties.put("HmsDiversionData.fillColor", Integer.toString(fillColor.getRGB()));
        properties.put("HmsDiversionData.outlineColor", Integer.toString(outlineColor.getRGB()));
        properties.put("HmsDiversionData.drawName", Boolean.toString(drawName));
        // The style is a Font style int (0 plain, 1 bold, 2 italic, 3 bold italic), giving the
        // same name-style-size layout as the load default.
        properties.put("HmsDiversionData.nameFont", nameFont.getName() + "-" + nameFont.getStyle()+"-" +nameFont.getSize());
        properties.put("HmsDiversionData.diversionWidth", Integer.toString(diversionWidth));// places the property & the value in hashtable

        return properties;
    }

}
