/*
 * Defines the Modified Clark transform parameters, time of concentration and storage coefficient,
 * plus an UNDEFINED fallback, as ParameterType constants bound to TransformMethod.MOD_CLARK. Each
 * constant stores a label, a resource key for localized text, a natural-order index and a
 * space-free name built from the label, which fromNoBlanksString maps back to a constant.
 */
package hms.model.basin.transform;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ModClarkParameterType implements ParameterType
{
    /**
     * Labels match those in ClarkParameterType, so internal and space-free names coincide; only
     * the resource keys and the method() result tell the two enums apart.
     */
    TC("Time of Concentration", "ModTcKey", 0),
    R("Storage Coefficient", "ModStorageCoeffKey", 1),
    UNDEFINED("Undefined", "Undefined", -1);

    private String label;
    private String resourceKey;
    private String noBlanks;
    private int ordinal;

    ModClarkParameterType(String inLabel, String inKey, int inOrdinal)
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
        String s = (includeMethodName ? new StringBuilder(String.valueOf(Messages.getString("TMO_Name"))).append(" - ").toString() : "").concat(Messages.getString(resourceKey));
        return s;
    }

    @Override
    public ComputationMethod method ()
    {
        return TransformMethod.MOD_CLARK;
    }

    public static ModClarkParameterType fromNoBlanksString (String param)
    {
        for (ModClarkParameterType clar : ModClarkParameterType.values())
            if (clar.noBlanksName().equalsIgnoreCase(param))
                return clar;
        return UNDEFINED;
    }
}
