/*
 * Lists the choices for the Clark time-area curve, DEFAULT or PAIRED_DATA, and converts between
 * each constant, its fixed label and its localized display string. Lookups by label or by display
 * string compare case-insensitively and fall back to DEFAULT, so neither lookup returns null.
 */
package hms.model.basin.transform;

import hms.Messages;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.Vector;

public enum ClarkTimeAreaEnum
{
    DEFAULT("Default", "ClarkTimeArea_Default"),
    PAIRED_DATA("Paired Data", "ClarkTimeArea_PairedData");

    private String label;
    private String resourceKey;

    private ClarkTimeAreaEnum(String inLabel, String inKey)
    {
        label       = inLabel;
        resourceKey = inKey;
    }

    public static ClarkTimeAreaEnum fromString(String str)
    {
        ClarkTimeAreaEnum array[] = values();
        for (int i = 0; i < array.length; i++)
            if (array[i].toString().equalsIgnoreCase(str))
                return array[i];

        return DEFAULT;
    }

    @Override
    public String toString()
    {
        return label;
    }

    /**
     * Returns the localized strings in the order set by DataUtil's name comparator, not
     * declaration order; fromDisplayString turns a picked entry back into a constant.
     */
    public static Vector getDisplayStrings()
    {
        Vector vector = new Vector(values().length);
        ClarkTimeAreaEnum types[] = values();
        int i = types.length;
        for (int j = 0; j < i; j++)
        {
            ClarkTimeAreaEnum type = types[j];
            vector.add(type.getDisplayString());
        }

        Collections.sort(vector, DataUtil.getNameComparator());
        return vector;
    }

    public String getDisplayString()
    {
        return Messages.getString(resourceKey);
    }

    /**
     * Inverse of getDisplayString; an unmatched or null string gives DEFAULT.
     */
    public static ClarkTimeAreaEnum fromDisplayString(String displayString)
    {
        ClarkTimeAreaEnum values[] = values();
        for (int i = 0; i < values.length; i++)
            if (values[i].getDisplayString().equalsIgnoreCase(displayString))
                return values[i];

        return DEFAULT;
    }
}
