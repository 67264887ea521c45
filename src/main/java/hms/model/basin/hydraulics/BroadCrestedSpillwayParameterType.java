/*
 * Enumerates the parameters of the broad-crested spillway outflow control, each carrying a label,
 * a message key for its display text and an ordering index. Lookup goes the other way through
 * fromNoBlanksString, which matches a stored no-blanks name back to a constant and falls back to
 * UNDEFINED.
 */
package hms.model.basin.hydraulics;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum BroadCrestedSpillwayParameterType implements ParameterType
{
    WEIR_COEFFICIENT("Spillway Coefficient","BroadSpillCoefficientKey",0),
   
    /**
     * Returned by fromNoBlanksString when no label matches; it has an empty message key and order
     * -1.
     */
    UNDEFINED("Undefined","",-1);

    private String label;
    private String noBlanks;
    private String displayKey;
    private int naturalOrder;

    private BroadCrestedSpillwayParameterType(String label, String displayKey,
        int naturalOrder)
    {
        this.label = label;
        this.displayKey = displayKey;
        this.naturalOrder = naturalOrder;
        // Computed once per constant from the label; this is the form that fromNoBlanksString
        // compares against.
        noBlanks = StringUtil.removeSpacesFromString(label);
    }

    public String internalName()
    {
        return label;
    }

    public String noBlanksName()
    {
        return noBlanks;
    }

    public int getNaturalOrderIndex()
    {
        return naturalOrder;
    }

    public String getDisplayString(boolean verbose)
    {
        String retval = "";

        if (verbose == true)
        {
            // In verbose mode the owning method's display string and " - " are put before the
            // looked-up text.
            retval = method().getDisplayString() + " - ";
        }
        retval += Messages.getString(displayKey);

        return retval;
    }

    public static BroadCrestedSpillwayParameterType fromNoBlanksString(
        String nbString)
    {
        for (BroadCrestedSpillwayParameterType value : values())
        {
            // The match ignores case, so any capitalisation of the no-blanks name finds the
            // constant.
            if (value.noBlanksName().equalsIgnoreCase(nbString))
            {
                return value;
            }
        }
        return UNDEFINED;
    }

    public ComputationMethod method()
    {
        return OutflowControlType.BROAD_CRESTED_SPILLWAY;
    }
}
