/*
 * Three kinds of calibration variable, each with a fixed name and a message key. toString and
 * fromString round-trip the fixed name, while displayString and fromDisplayString use the text
 * looked up by key.
 */
package hms.model.basin;

public enum CalibrationVariableType
{
    ELEMENT ("Element", "Element Key"),
    METHOD ("Method", "Method Key"),
    ZONE ("Zone", "Zone Key");
    
    private String displayName;
    private String displayKey;
    
    private CalibrationVariableType (String name, String key)
    {
        displayName = name;
        displayKey = key;
    }
    
    public String displayString()
    {
        return hms.Messages.getString(displayKey);
    }
    
    /**
     * Matching ignores case, and an unmatched or null string yields ELEMENT rather than failing;
     * fromString behaves the same way.
     */
    public static CalibrationVariableType fromDisplayString(String str)
    {
        CalibrationVariableType[] items = CalibrationVariableType.values();
        for (int i=0; i<items.length; i++)
            if (items[i].displayString().equalsIgnoreCase(str))
                return items[i];
        return ELEMENT;
    }
    
    public String toString()
    {
        return displayName;
    }
    
    public static CalibrationVariableType fromString(String str)
    {
        CalibrationVariableType[] items = CalibrationVariableType.values();
        for (int i=0; i<items.length; i++)
            if (items[i].toString().equalsIgnoreCase(str))
                return items[i];
        return ELEMENT;
    }
}
