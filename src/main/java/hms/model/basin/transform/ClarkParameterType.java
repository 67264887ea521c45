/*
 * Defines the two parameters of the Clark transform, plus an UNDEFINED fallback, as ParameterType
 * constants bound to TransformMethod.CLARK. Each constant keeps an internal label, a message
 * resource key for localized text, a natural-order index and a space-free name derived from the
 * label. getDisplayString localizes a constant and fromNoBlanksString maps the space-free name
 * back to a constant.
 */
package hms.model.basin.transform;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ClarkParameterType implements ParameterType
{
    TC("Time of Concentration", "ClarkTcKey", 0),
    R("Storage Coefficient", "ClarkStorageCoeffKey", 1),
    UNDEFINED("Undefined", "Undefined", -1);

    private String label;
    private String resourceKey;
    /**
     * Computed once in the constructor by StringUtil; fromNoBlanksString compares only against
     * this value, never against the label.
     */
    private String noBlanks;
    private int ordinal;

    ClarkParameterType(String inLabel, String inKey, int inOrdinal)
    {
        label = inLabel;
        resourceKey = inKey;
        ordinal = inOrdinal;
        noBlanks = StringUtil.removeSpacesFromString(inLabel);
    }

    @Override
    public String internalName()
    {
        return label;
    }

    public String noBlanksName()
    {
        return noBlanks;
    }

    @Override
    public int getNaturalOrderIndex()
    {
        return ordinal;
    }

    /**
     * Display string, optionally prefixed with the transform method name.
     */
    @Override
    public String getDisplayString(boolean includeMethodName)
    {
        // The prefix key TCL_Name is the same key TransformMethod.CLARK displays, so the prefix
        // matches that method's own display string.
        String s = (includeMethodName ? new StringBuilder(String.valueOf(Messages.getString("TCL_Name"))).append(" - ").toString() : "").concat(Messages.getString(resourceKey));
        return s;
    }

    @Override
    public ComputationMethod method ()
    {
        return TransformMethod.CLARK;
    }

    public static ClarkParameterType fromNoBlanksString (String param)
    {
        // Case-insensitive linear scan; a null or unmatched name falls through to UNDEFINED
        // instead of returning null.
        for (ClarkParameterType clar : ClarkParameterType.values())
            if (clar.noBlanksName().equalsIgnoreCase(param))
                return clar;
        return UNDEFINED;
    }
}
