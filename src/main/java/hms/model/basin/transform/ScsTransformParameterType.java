/*
 * Defines the lag parameter of the SCS transform, plus an UNDEFINED fallback, as ParameterType
 * constants bound to TransformMethod.SCS_TRANSFORM. Each constant keeps a label, a resource key
 * for localized text, a natural-order index and a space-free name from the label; getDisplayString
 * localizes it and fromNoBlanksString maps the space-free name back to a constant.
 */
package hms.model.basin.transform;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ScsTransformParameterType  implements ParameterType
{
    LAG("Lag", "SCSLagKey", 0),
    UNDEFINED("Undefined", "Undefined", -1);

    private String label;
    private String resourceKey;
    private String noBlanks;
    private int ordinal;

    ScsTransformParameterType(String inLabel, String inKey, int inOrdinal)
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
        // Returns the index given at construction, 0 for LAG and -1 for UNDEFINED, not
        // Enum.ordinal().
        return ordinal;
    }

    /**
     * Display string, optionally prefixed with the transform method name.
     */
    @Override
    public String getDisplayString(boolean includeMethodName)
    {
        String s = (includeMethodName ? new StringBuilder(String.valueOf(Messages.getString("TSC_Name"))).append(" - ").toString() : "").concat(Messages.getString(resourceKey));
        return s;
    }

    @Override
    public ComputationMethod method ()
    {
        return TransformMethod.SCS_TRANSFORM;
    }

    public static ScsTransformParameterType fromNoBlanksString (String param)
    {
        // Matching ignores case; any other string, including null, gives UNDEFINED.
        for (ScsTransformParameterType ud : ScsTransformParameterType.values())
            if (ud.noBlanksName().equalsIgnoreCase(param))
                return ud;
        return UNDEFINED;
    }
}
