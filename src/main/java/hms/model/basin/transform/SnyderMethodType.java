/*
 * Names the Snyder method variants and maps a label back to its constant through a static map
 * filled once at class initialization.
 */
package hms.model.basin.transform;

import java.util.HashMap;
import java.util.Map;

public enum SnyderMethodType 
{
    FT_WORTH("Ft Worth", "TSN_Method_FtWorth"), 
    STANDARD("Standard", "TSN_Method_Standard"), 
    TULSA("Tulsa", "TSN_Method_Tulsa");

    private String label;
    private String displayKey;
    private static final Map labelMap;
    
    static
    {
        labelMap = new HashMap();
        SnyderMethodType[] values = values();
        for (int i = 0; i < values.length; i++)
        {
            SnyderMethodType typ = values[i];
            labelMap.put (typ.toString(), typ);
        }
    }

    private SnyderMethodType(String labelIn, String resourceKey)
    {
        label = labelIn;
        displayKey = resourceKey;
    }

    /**
     * Exact, case-sensitive lookup on the label; an unknown or null string returns null instead of
     * a default constant.
     */
    public static SnyderMethodType fromString(String str)
    {
        return (SnyderMethodType)labelMap.get (str);
    }

    @Override
    public String toString()
    {
        return label;
    }

    /**
     * Returns the resource key itself, not localized text.
     */
    public String displayId()
    {
        return displayKey;
    }
}
