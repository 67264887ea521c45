/*
 * Classifies material by size class. Each constant carries a numeric index, a display label and a
 * message key, and lookups by label or index fall back to UNSPECIFIED when nothing matches.
 */
package hms.model.basin.sediment;

import hms.Messages;

/**
 * Describes in general terms the size class of material.
 * UNSPECIFIED is returned when no other type matches.
 */
public enum GrainType
{
    CLAY(0, "Clay", "GrainType_Clay"),
    SILT(1, "Silt", "GrainType_Silt"),
    SAND(2, "Sand", "GrainType_Sand"),
    GRAVEL(3, "Gravel", "GrainType_Gravel"),
    COBBLE(4, "Cobble", "GrainType_Cobble"),
    BOULDER(5, "Boulder", "GrainType_Boulder"),
    UNSPECIFIED(6, "Unspecified", "");
    private String label;
    private String messageKey;
    private int index;

    GrainType(int index, String label, String messageKey)
    {
        this.index = index;
        this.label = label;
        this.messageKey = messageKey;
    }
    
    /**
     * Prints the label rather than the constant name, so SAND prints as "Sand".
     */
    @Override
    public String toString()
    {
        return label;
    }

    /**
     * Matches labels ignoring case, so "sand" gives SAND; null or an unknown label gives
     * UNSPECIFIED.
     */
    public static GrainType fromString(String s)
    {
        GrainType res = UNSPECIFIED;
        GrainType[] values = GrainType.values();
        for (int i = 0 ; i < values.length ; i++)
        {
            if (values[i].label.equalsIgnoreCase(s))
            {
                res = values[i];
                break;
            }
        }

        return res;
    }
    
    /**
     * Matches the stored index field rather than the ordinal; 2 gives SAND, and an unknown index
     * gives UNSPECIFIED.
     */
    public static GrainType fromIndex(int index)
    {
        GrainType res = UNSPECIFIED;
        GrainType[] values = GrainType.values();
        for (int i = 0 ; i < values.length ; i++)
        {
            if (values[i].index == index)
            {
                res = values[i];
                break;
            }
        }

        return res;
    }

    public String displayString()
    {
        return Messages.getString(messageKey);
    }
}
