/*
 * Identifies the three linear taper parameters plus an UNDEFINED fallback. Each one maps to a
 * label, a lookup name without spaces, a sort position and a localized display string, which can
 * be prefixed with the method name on request.
 */
package hms.model.basin.blend;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Parameter types for the LinearTaperBlendComputation.
 */
public enum LinearTaperBlendParameterType implements ParameterType {

    /**
     * Maximum time span of flow missing from observed flow series.
     */
    MAX_TIME_SPAN("Blend Maximum Time Span", "LTBlendMaximumTimeSpanKey", 1),
    /**
     * Percent of flow missing from observed flow series.
     */
    MISSING_ALLOWED("Blend Percent Missing Flow", "LTBlendPercentMissingKey", 2),
    /**
     * Duration of blend taper in minutes.
     */
    TAPER_DURATION("Blend Taper Duration", "LTBlendTaperDurationKey", 0),
    /**
     * Used when the enum value is unknown.
     */
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
    private String label;
    private String resourceKey;
    private int orderIndex;
    private String noBlanksValue;

    private LinearTaperBlendParameterType(String name, String resourceKey, int orderIndex) {
        this.label = name;
        this.resourceKey = resourceKey;
        this.orderIndex = orderIndex;
        // Max time span and missing allowed have the same labels as in BlendParameterType, so both
        // enums share those lookup names.
        this.noBlanksValue = StringUtil.removeSpacesFromString(name);
    }

    public String internalName() {
        return label;
    }

    public String noBlanksName() {
        return noBlanksValue;
    }

    /**
     * Taper duration sorts first at 0, then max time span and missing allowed; UNDEFINED is -1.
     */
    public int getNaturalOrderIndex() {
        return orderIndex;
    }

    @Override
    public String getDisplayString(boolean includeMethodName) {
        String methodName = "";
        if (includeMethodName) {
            // The prefix uses the LTMethodName message followed by a dash.
            methodName = Messages.getString("LTMethodName") + " - ";
        }
        return methodName.concat(Messages.getString(this.resourceKey));
    }

    @Override
    public ComputationMethod method() {
        // Every constant, UNDEFINED included, reports LINEAR_TAPER_BLEND.
        return BlendMethod.LINEAR_TAPER_BLEND;
    }

    /**
     * Matches the space-free name without regard to case, giving UNDEFINED for anything unknown.
     */
    public static LinearTaperBlendParameterType fromNoBlanksString(String name) {

        LinearTaperBlendParameterType[] types = LinearTaperBlendParameterType.values();
        for (LinearTaperBlendParameterType t : types) {
            if (t.noBlanksName().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return UNDEFINED;

    }
}
