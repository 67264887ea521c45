/*
 * Enumerates the parameters of the Muskingum-Cunge routing method, pairing each English name with
 * a Messages resource key and a sort position. The constructor caches a space-stripped name for
 * fromNoBlanksString to look up, and getDisplayString turns the resource key into a localized
 * label, optionally prefixed by the method's name.
 */
package hms.model.basin.routing;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.StringUtil;

/**
 * A Parameter type represents the type of a parameter of the
 * Muskingum-Cunge routing method.
 */
public enum MuskingumCungeParameterType implements ParameterType {
    /**
     * Here declaration order matches natural order; UNDEFINED takes -1 and maps to a shared
     * undefined-parameter message.
     */
    INDEX_FLOW("Index Flow", "MCRouteIndexFlowKey", 0),
    INVERT_ELEV("Invert Elevation", "MCRouteInvertElevationKey", 1),
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
    
    private String displayName;
    private String resourceKey;
    private String noBlanksValue;
    private int naturalOrderIndex;
    
    MuskingumCungeParameterType(String name, String key, int order) {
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
        // Long labels read as the HMC_Name message, a spaced hyphen and then the parameter's own
        // message.
        String category = "";
        if (longString)
            category = Messages.getString("HMC_Name") + " - ";
        String displayCard = category.concat(Messages.getString(this.resourceKey));
        return displayCard;
    }

    @Override
    public ComputationMethod method() {
        return RouteMethod.MUSKINGUM_CUNGE;
    }

    /**
     * Returns the first constant whose space-stripped name matches case-insensitively, or
     * UNDEFINED for null or unknown input.
     */
    public static MuskingumCungeParameterType fromNoBlanksString(String noBlanksName) {
        for (MuskingumCungeParameterType type : values()) {
            if (type.noBlanksName().equalsIgnoreCase(noBlanksName)) {
                return type;
            }
        }
        return MuskingumCungeParameterType.UNDEFINED;        
    }
 }
