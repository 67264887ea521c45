/*
 * Lists the RHEM erosion parameters, each with a display name, a message key for its localized
 * label and a natural order index; UNDEFINED, with order -1, is the fallback. The compact name is
 * the display name with spaces removed, and fromNoBlanksString matches against it ignoring case.
 * Example: "flowlength" gives FLOW_LENGTH, and an unmatched string gives UNDEFINED. Every constant
 * reports the RHEM erosion method.
 */
package hms.model.basin.sediment;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum RhemErosionParameterType implements ParameterType {
    FLOW_LENGTH("Flow Length", "GriddedRHEM_FlowLength", 4),
    KC("Concentrated Flow Erosion Factor", "GriddedRHEM_KC", 1),
    KSS("Splash & Sheet Erosion Factor", "GriddedRHEM_KSS", 0),
    NUMBER_STEPS("Number of Steps", "GriddedRHEM_NumberSteps", 3),
    SLOPE("Slope", "GriddedRHEM_Slope", 5),
    TAU_C("Critical Shear Stress", "GriddedRHEM_TAUC", 2),
    UNDEFINED("Undefined", "GriddedRHEM_Undefined", -1);

    private String displayName;
    private String compactName;
    private String propertyKey;
    private int naturalOrder;

    RhemErosionParameterType(String name, String key, int order) {
        displayName = name;
        propertyKey = key;
        naturalOrder = order;
        compactName = StringUtil.removeSpacesFromString(name);
    }

    /**
     * Returns the display name with its spaces, not the compact form.
     */
    @Override
    public String internalName() {
        return displayName;
    }

    public String noBlanksName() {
        return compactName;
    }

    @Override
    public int getNaturalOrderIndex() {
        return naturalOrder;
    }

    /**
     * With allMethods set, the label is prefixed with the method's display string and " - "; the
     * label itself is looked up in Messages by the property key.
     */
    @Override
    public String getDisplayString(boolean allMethods) {
        String prefix = allMethods
                ? method().getDisplayString() + " - "
                : "";
        return prefix.concat(Messages.getString(propertyKey));
    }

    static public RhemErosionParameterType fromNoBlanksString(String type) {
        for (RhemErosionParameterType prefix : values()) {
            if (prefix.noBlanksName().equalsIgnoreCase(type)) {
                return prefix;
            }
        }
        return UNDEFINED;
    }

    @Override
    public ComputationMethod method() {
        return ErosionMethod.RHEM;
    }
}
