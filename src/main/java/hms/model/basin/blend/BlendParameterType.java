/*
 * Identifies the two parameters of the base blend computation, plus an UNDEFINED fallback. Each
 * one maps to a label, a lookup name without spaces, a localized display string and a sort
 * position.
 */
package hms.model.basin.blend;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum BlendParameterType implements ParameterType {

    MAX_TIME_SPAN("Blend Maximum Time Span", "BlendMaximumTimeSpanKey", 0),
    MISSING_ALLOWED("Blend Percent Missing Flow", "BlendPercentMissingKey", 1),
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
    private String label;
    private String resourceKey;
    private String noBlanksValue;
    private int orderIndex;

    private BlendParameterType(String label, String resourceKey, int orderIndex) {
        this.label = label;
        this.resourceKey = resourceKey;
        this.orderIndex = orderIndex;
        // Computed once for each constant, so fromNoBlanksString can compare without rebuilding
        // it.
        this.noBlanksValue = StringUtil.removeSpacesFromString(label);
    }

    public String internalName() {
        return label;
    }

    public String noBlanksName() {
        return noBlanksValue;
    }

    /**
     * Max time span sorts before missing allowed, and UNDEFINED uses -1.
     */
    public int getNaturalOrderIndex() {
        return orderIndex;
    }

    @Override
    public String getDisplayString(boolean includeMethodName) {
        String methodName = "";
        if (includeMethodName) {
            // The optional prefix comes from the BlendMethodName message followed by a dash.
            methodName = Messages.getString("BlendMethodName") + " - ";
        }
        return methodName.concat(Messages.getString(this.resourceKey));
    }

    @Override
    public ComputationMethod method() {
        // Reports UNSPECIFIED_BLEND rather than any one method.
        return BlendMethod.UNSPECIFIED_BLEND;
    }

    /**
     * Matches the space-free name without regard to case; an unknown name gives UNDEFINED, not
     * null.
     */
    public static BlendParameterType fromNoBlanksString(String name) {

        BlendParameterType[] types = BlendParameterType.values();
        for (BlendParameterType t : types) {
            if (t.noBlanksName().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return UNDEFINED;

    }
}
