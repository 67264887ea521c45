/*
 * Defines the Snyder transform parameters, from the Tp and Cp coefficients through stream and
 * centroid length, slope and land-cover percentages, plus an UNDEFINED fallback, as ParameterType
 * constants bound to TransformMethod.SNYDER. Each constant keeps a label, a resource key for
 * localized text, a natural-order index from 0 to 7 in declaration order, and a space-free name
 * from the label; fromNoBlanksString maps that name back to a constant.
 */
package hms.model.basin.transform;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum SnyderParameterType implements ParameterType
{
    TP("Snyder Tp", "SnyderTpKey", 0),
    CP("Snyder Cp", "SnyderCpKey", 1),
    STREAM_LENGTH("Stream Length", "SnyderStreamLengthKey", 2),
    CENTROID_LENGTH("Centroid Length", "SnyderCentroidLengthKey", 3),
    WEIGHTED_SLOPE("Weighted Slope", "SnyderSlopeKey", 4),
    PERCENT_CHANNEL("Percent Channelization", "SnyderChannelKey", 5),
    PERCENT_SAND("Percent Sand", "SnyderSandKey", 6),
    PERCENT_URBAN("Percent Urban", "SnyderUrbanKey", 7),
    UNDEFINED("Undefined", "Undefined", -1);


    private String label;
    private String resourceKey;
    private String noBlanks;
    private int ordinal;

    SnyderParameterType(String inLabel, String inKey, int inOrdinal)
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
        // For PERCENT_URBAN with includeMethodName true, the result is the TSN_Name text, " - ",
        // then the SnyderUrbanKey text; TSN_Name is also the key TransformMethod.SNYDER displays.
        String s = (includeMethodName ? new StringBuilder(String.valueOf(Messages.getString("TSN_Name"))).append(" - ").toString() : "").concat(Messages.getString(resourceKey));
        return s;
    }

    @Override
    public ComputationMethod method ()
    {
        return TransformMethod.SNYDER;
    }

    public static SnyderParameterType fromNoBlanksString (String param)
    {
        for (SnyderParameterType snyd : SnyderParameterType.values())
            if (snyd.noBlanksName().equalsIgnoreCase(param))
                return snyd;
        return UNDEFINED;
    }
}
