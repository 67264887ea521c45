/*
 * Defines the parameter types of a level dam top outflow control: overflow coefficient, top
 * elevation and top length, plus an UNDEFINED fallback. Each constant carries an internal name, a
 * message key used for its display text and a natural order index. Lookup by the space-stripped
 * name lets stored keys be turned back into a type.
 */
package hms.model.basin.hydraulics;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * An enumerated type of all parameter types related to an Level Dam Top outflow control 
 * conduit.
 */

public enum LevelDamTopParameterType implements ParameterType {
    /**
     * The natural order indices (0, 2, 1) differ from declaration order, so sorting by
     * getNaturalOrderIndex puts Top Length before Top Elevation.
     */
    OVERFLOW_COEFFICIENT    ("Overflow Coefficient", "LevelTopCoefficientKey", 0),
    TOP_ELEVATION           ("Top Elevation",        "LevelTopElevationKey",   2),
    TOP_LENGTH              ("Top Length",           "LevelTopLengthKey",      1),
    UNDEFINED               ("Undefined",            "",                    -1);
    
    private String displayName;
    private String noBlanks;
    private String displayKey;
    private int    naturalOrder;
    
    LevelDamTopParameterType(String name, String key, int order) {
        displayName = name;
        displayKey = key;
        naturalOrder = order;
        noBlanks = StringUtil.removeSpacesFromString(name);
    }
    
    @Override
    public String internalName() {
        return displayName;
    }

    public String noBlanksName() {
        return noBlanks;
    }
    
    @Override
    public int getNaturalOrderIndex() {
        return naturalOrder;
    }

    @Override
    public String getDisplayString(boolean prependMethod) {
        // With prependMethod true the result is the control type's display string, " - ", then the
        // localized text for this constant's key.
        String t = prependMethod ? method().getDisplayString() + " - " : "";
        return t.concat(Messages.getString(displayKey));
    }

    /**
     * Compares case-insensitively against each constant's stripped name and returns UNDEFINED
     * rather than null when nothing matches.
     */
    public static LevelDamTopParameterType fromNoBlanksString(String name) {
        LevelDamTopParameterType[] vals = LevelDamTopParameterType.values();
        for (int i = 0; i < vals.length; ++i) {
            LevelDamTopParameterType t = vals[i];
            if (t.noBlanksName().equalsIgnoreCase(name)) {
                return t;
            }
        }
        
        return UNDEFINED;
    }

    @Override
    public ComputationMethod method() {
        return OutflowControlType.LEVEL_DAM_TOP;
    }
}
