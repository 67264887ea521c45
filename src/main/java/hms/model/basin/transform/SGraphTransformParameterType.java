/*
 * Defines the single lag parameter of the user-specified S-graph transform, plus an UNDEFINED
 * fallback, as ParameterType constants bound to TransformMethod.S_GRAPH_TRANSFORM. Each constant
 * keeps a label, a resource key for localized text, a natural-order index and a space-free name
 * from the label; getDisplayString localizes it and fromNoBlanksString turns the space-free name
 * back into a constant.
 */
package hms.model.basin.transform;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum SGraphTransformParameterType implements ParameterType
{
    LAG("Lag", "SGLagKey", 0),
    UNDEFINED("Undefined", "Undefined", -1);

    private String label;
    private String resourceKey;
    private String noBlanks;
    private int ordinal;

    SGraphTransformParameterType(String inLabel, String inKey, int inOrdinal)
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
        // With includeMethodName true the result for LAG is the TSG_Name text, then " - ", then
        // the SGLagKey text.
        String s = (includeMethodName ? new StringBuilder(String.valueOf(Messages.getString("TSG_Name"))).append(" - ").toString() : "").concat(Messages.getString(resourceKey));
        return s;
    }

    @Override
    public ComputationMethod method ()
    {
        return TransformMethod.S_GRAPH_TRANSFORM;
    }

    public static SGraphTransformParameterType fromNoBlanksString (String param)
    {
        for (SGraphTransformParameterType ud : SGraphTransformParameterType.values())
            if (ud.noBlanksName().equalsIgnoreCase(param))
                return ud;
        return UNDEFINED;
    }

}
