/*
 * Enumerates the kinematic wave transform parameters for two overland planes, a subcollector, a
 * collector and a channel, plus an UNDEFINED fallback, as ParameterType constants bound to
 * TransformMethod.KINEMATIC_WAVE. Each constant carries an internal label, a message key for
 * localized text, a natural-order index and a space-free name built from the label.
 * getDisplayString localizes a constant, optionally prefixed with the method name, and
 * fromNoBlanksString turns the space-free name back into a constant.
 */
package hms.model.basin.transform;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum KinematicWaveParameterType implements ParameterType
{
    /**
     * Natural-order indexes are grouped in tens by element: 10s for plane 1, 20s for plane 2, 30s
     * subcollector, 40s collector, 50s channel, leaving gaps between groups. Each plane has five
     * parameters ending at 14 and 24, while the subcollector, collector and channel add width and
     * side slope to reach 36, 46 and 56.
     */
    PLANE1_LENGTH("Plane 1 Length", "KWTPlane1LengthKey", 10),
    PLANE1_SLOPE("Plane 1 Slope", "KWTPlane1SlopeKey", 11),
    PLANE1_ROUGHNESS("Plane 1 Roughness", "KWTPlane1RoughnessKey", 12),
    PLANE1_PERCENT_AREA("Plane 1 Percent of Area", "KWTPlane1AreaKey", 13),
    PLANE1_NUMBER_STEPS("Plane 1 Number of Steps", "KWTPlane1StepsKey", 14),
    PLANE2_LENGTH("Plane 2 Length", "KWTPlane2LengthKey", 20),
    PLANE2_SLOPE("Plane 2 Slope", "KWTPlane2SlopeKey", 21),
    PLANE2_ROUGHNESS("Plane 2 Roughness", "KWTPlane2RoughnessKey", 22),
    PLANE2_PERCENT_AREA("Plane 2 Percent of Area", "KWTPlane2AreaKey", 23),
    PLANE2_NUMBER_STEPS("Plane 2 Number of Steps", "KWTPlane2StepsKey", 24),
    SUBCOLLECTOR_LENGTH("Subcollector Length", "KWTSubcollectorLengthKey", 30),
    SUBCOLLECTOR_SLOPE("Subcollector Slope", "KWTSubcollectorSlopeKey", 31),
    SUBCOLLECTOR_MANNINGS_N("Subcollector Mannings N", "KWTSubcollectorManningsNKey", 32),
    SUBCOLLECTOR_AREA("Subcollector Area", "KWTSubcollectorAreaKey", 33),
    SUBCOLLECTOR_NUMBER_STEPS("Subcollector Number of Steps", "KWTSubcollectorNumberStepsKey", 34),
    SUBCOLLECTOR_WIDTH("Subcollector Width", "KWTSubcollectorWidthKey", 35),
    SUBCOLLECTOR_SIDE_SLOPE("Subcollector Side Slope", "KWTSubcollectorSideSlopeKey", 36),
    COLLECTOR_LENGTH("Collector Length", "KWTCollectorLengthKey", 40),
    COLLECTOR_SLOPE("Collector Slope", "KWTCollectorSlopeKey", 41),
    COLLECTOR_MANNINGS_N("Collector Mannings N", "KWTCollectorManningsNKey", 42),
    COLLECTOR_AREA("Collector Area", "KWTCollectorAreaKey", 43),
    COLLECTOR_NUMBER_STEPS("Collector Number of Steps", "KWTCollectorNumberStepsKey", 44),
    COLLECTOR_WIDTH("Collector Width", "KWTCollectorWidthKey", 45),
    COLLECTOR_SIDE_SLOPE("Collector Side Slope", "KWTCollectorSideSlopeKey", 46),
    CHANNEL_LENGTH("Channel Length", "KWTChannelLengthKey", 50),
    CHANNEL_SLOPE("Channel Slope", "KWTChannelSlopeKey", 51),
    CHANNEL_MANNINGS_N("Channel Mannings N", "KWTChannelManningsNKey", 52),
    CHANNEL_AREA("Channel Area", "KWTChannelAreaKey", 53),
    CHANNEL_NUMBER_STEPS("Channel Number of Steps", "KWTChannelNumberStepsKey", 54),
    CHANNEL_WIDTH("Channel Width", "KWTChannelWidthKey", 55),
    CHANNEL_SIDE_SLOPE("Channel Side Slope", "KWTChannelSideSlopeKey", 56),
    UNDEFINED("Undefined", "Undefined", -1);

    private String label;
    private String resourceKey;
    private String noBlanks;
    /**
     * Distinct from Enum.ordinal(): PLANE1_LENGTH has ordinal() 0 but getNaturalOrderIndex() 10,
     * and UNDEFINED is declared last yet carries -1, so sorting by this field puts it first.
     */
    private int ordinal;

    KinematicWaveParameterType(String inLabel, String inKey, int inOrdinal)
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
        String s = (includeMethodName ? new StringBuilder(String.valueOf(Messages.getString("TKW_Name"))).append(" - ").toString() : "").concat(Messages.getString(resourceKey));
        return s;
    }

    @Override
    public ComputationMethod method ()
    {
        return TransformMethod.KINEMATIC_WAVE;
    }

    public static KinematicWaveParameterType fromNoBlanksString (String param)
    {
        // Scans every constant case-insensitively; a null or unknown name returns UNDEFINED, and
        // so does the space-free name of UNDEFINED itself.
        for (KinematicWaveParameterType kine : KinematicWaveParameterType.values())
            if (kine.noBlanksName().equalsIgnoreCase(param))
                return kine;
        return UNDEFINED;
    }
}
