/*
 * Enumerates the parameters of the Muskingum routing method, pairing each English name with a
 * Messages resource key and a sort position. The constructor caches a space-stripped name for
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
 * Muskingum routing method.
 */
public enum MuskingumParameterType implements ParameterType {
    /**
     * MUSK_K sorts first, MUSK_X second and NUMBER_STEPS third; UNDEFINED's -1 keeps it out of
     * that sequence.
     */
    MUSK_K("Muskingum K", "MuskingumKKey", 0),
    MUSK_X("Muskingum x", "MuskingumXKey", 1),
    NUMBER_STEPS("Muskingum Steps", "MuskingumStepsKey", 2),
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
    
    private String displayName;
    private String resourceKey;
    private String noBlanksValue;
    private int naturalOrderIndex;
    
    MuskingumParameterType(String name, String key, int order) {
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
        // Long labels read as the HMU_Name message, a spaced hyphen and then the parameter's own
        // message.
        String category = "";
        if (longString)
            category = Messages.getString("HMU_Name") + " - ";
        String displayCard = category.concat(Messages.getString(this.resourceKey));
        return displayCard;
    }

    @Override
    public ComputationMethod method() {
        return RouteMethod.MUSKINGUM;
    }
    
    /**
     * Returns the first constant whose space-stripped name matches case-insensitively, or
     * UNDEFINED for null or unknown input.
     */
    public static MuskingumParameterType fromNoBlanksString(String noBlanksName) {
        for (MuskingumParameterType type : values()) {
            if (type.noBlanksName().equalsIgnoreCase(noBlanksName)) {
                return type;
            }
        }
        return MuskingumParameterType.UNDEFINED;        
    }
 }
