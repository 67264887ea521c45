package hms.model.basin.reservoir;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Types of parameters of the Modified Puls reservoir routing method.
 */
public enum PulsReservoirRouteParameterType implements ParameterType {
    /**
     * The order index sets sorting apart from the declaration order: elevation 0, storage 1,
     * outflow 2, and UNDEFINED -1.
     */
    INITIAL_ELEVATION("Initial Elevation", "PRInitialReservoirElevationKey",
                       0),
    INITIAL_OUTFLOW("Initial Outflow", "PRInitialReservoirOutflowKey",
    		           2),
    INITIAL_STORAGE("Initial Storage", "PRInitialReservoirStorageKey",
    		           1), 
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);

    private String internalName;
    private String noBlanks;
    private String nameKey;
    private int orderIndex;

    /**
     * Constructs a PulsReservoirRouteParameterType instance. 
     * 
     * @param parameterName internal name of this type
     * @param nameKey key to localized resource bundle for display name
     * @param index natural order index
     */
    private PulsReservoirRouteParameterType(String parameterName,
                                   String nameKey,
                                   int index) {
        this.internalName = parameterName;
        this.nameKey = nameKey;
        this.orderIndex = index;
        // The no-blanks form is what the project file holds; for example, "Initial Elevation"
        // becomes "InitialElevation".
        noBlanks = StringUtil.removeSpacesFromString(parameterName);
    }

    /**
     * Gets the internal name of this type.
     * @return internal name of this type
     */
    @Override
    public String internalName() {
        return internalName;
    }

	/**
	 * Returns "no-blanks" name that is used for writing to text file.
	 * @return no-blanks name
	 */
	public String noBlanksName() {
		return noBlanks;
	}

    /**
     * Gets natural sorting order index for this PulsReservoirRouteParameterType.
     * @return natural order index
     */
    @Override
    public int getNaturalOrderIndex() {
        return orderIndex;
    }
    
    /**
     * Gets displayed name of PulsReservoirRouteParameterType member with or
     * without the method name as a prefix (controlled by parameter).
     * @param prefix boolean flag for whether to include a prefix before name
     * @return text display name of this PulsReservoirRouteParameterType
     */
    @Override
    public String getDisplayString(boolean prefix) {
        String result = "";
        if (prefix) {
            // The prefix is the localized method name followed by " - ".
            result = Messages.getMessage("PR_Name") + " - ";           
        }
        result = result.concat(Messages.getMessage(nameKey));
        return result;
    }

    /**
     * Known PulsReservoirRouteParameterType instance is always based on Modified Puls
     * ComputationMethod.
     * @return enumerator for generic ComputationMethod
     */
    @Override
    public ComputationMethod method() {
        return ReservoirRouteMethod.MODIFIED_PULS;
    }
    
    /**
     * Gets instance of PulsReservoirRouteParameterType associated with the given
     * no-blanks name. This is the name used in the project file
     * @param noBlanksName no-blanks name to be converted to ParameterType
     * @return enumerator instance associated with the name; otherwise
     * returns UNDEFINED if name does not exist in the list.
     */
    public static PulsReservoirRouteParameterType fromNoBlanksString
    	(String noBlanksName) {
        // Matching ignores case; a null or unknown name returns UNDEFINED.
        PulsReservoirRouteParameterType result = UNDEFINED;
        for (PulsReservoirRouteParameterType rp : values()) {
            if (rp.noBlanksName().equalsIgnoreCase(noBlanksName)) {
                result = rp;
                break;
            }            
        }        
        return result;
    }

}
