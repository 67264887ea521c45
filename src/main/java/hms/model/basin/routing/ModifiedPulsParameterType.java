/*
 * Enumerates the parameters of the Modified Puls routing method, tying each to an English name, a
 * Messages resource key and a sort position. The constructor caches a space-stripped form of the
 * name, which fromNoBlanksString matches against, while getDisplayString turns the resource key
 * into the localized label shown to users.
 */
package hms.model.basin.routing;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.StringUtil;

/**
 * A Parameter type represents the type of a parameter of the
 * Modified Puls routing method.
 */
public enum ModifiedPulsParameterType implements ParameterType {
    /**
     * Natural order differs from declaration order: INITIAL_FLOW sorts first, NUMBER_STEPS second
     * and INVERT_ELEV third, while UNDEFINED takes -1 to sit outside that range.
     */
    INITIAL_FLOW("Initial Flow", "MPRouteInitialFlowKey", 0),
    INVERT_ELEV("Invert Elevation", "MPRouteInvertElevationKey", 2),
    NUMBER_STEPS("Number of Reaches", "MPRouteNumberReachesKey", 1),
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
    
    private String displayName;
    private String resourceKey;
    private String noBlanksValue;
    private int naturalOrderIndex;
    
    ModifiedPulsParameterType(String name, String key, int order) {
        this.displayName = name;
        this.resourceKey = key;
        this.naturalOrderIndex = order;
        this.noBlanksValue = StringUtil.removeSpacesFromString(name);
    }
    
    @Override
    public String internalName() {
        return this.displayName;
    }
    
    public String noBlanksName() {
        return this.noBlanksValue;
    }
    
    @Override
    public int getNaturalOrderIndex() {
        return this.naturalOrderIndex;
    }

    @Override
    public String getDisplayString(boolean longString) {
        // With longString true the label becomes the HMP_Name message, a spaced hyphen, then the
        // parameter's own message; otherwise it is only the latter.
        String category = "";
        if (longString)
            category = Messages.getString("HMP_Name") + " - ";
        String displayCard = category.concat(Messages.getString(this.resourceKey));
        return displayCard;
    }

    @Override
    public ComputationMethod method() {
        return RouteMethod.MODIFIED_PULS;
    }
    
    /**
     * Comparison ignores case; a null or unmatched name yields UNDEFINED, so callers never receive
     * null.
     */
    public static ModifiedPulsParameterType fromNoBlanksString(String noBlanksName) {
        for (ModifiedPulsParameterType type : values()) {
            if (type.noBlanksName().equalsIgnoreCase(noBlanksName)) {
                return type;
            }
        }
        return ModifiedPulsParameterType.UNDEFINED;        
    }
 }
