package hms.model.basin.reservoir;

import hms.Messages;

/**
 * ReservoirSedimentMethod describes the sediment method of a reservoir.
 * Used mainly for data lists and loading and saving the HMS project (.hms)
 * file.
 */
public enum ReservoirSedimentMethod {

    PASS_THROUGH("Pass-Through", "ElementReservoir_SedMethod_PassThrough"), 
    SPECIFIED_RELEASE("Specified Release", "ElementReservoir_SedMethod_Specified"), 
    /**
     * With an empty name key, this method has no localized display text.
     */
    STEADY_STATE_VARIABLE_TRAP("Steady-State Variable-Trap", ""), 
    ZERO("Zero", "ElementReservoir_SedMethod_AllTrapped"), 
    UNSPECIFIED("Unspecified", "");

    private String label;

	/**localized name used to get method name to display, using Messages class*/
	private String nameKey;
    
    /**Construct ReservoirSedimentMethod showing label written to text files. */
    private ReservoirSedimentMethod(String label, String whichNameKey) {
        this.label = label;
        this.nameKey = whichNameKey;
    }

	/**
	 * Returns the reservoir sediment method as written to the project file.
	 * Overrides {@link Object#toString()}
	 * @return reservoir sediment method label
	 */
    @Override
    public String toString() {
        return label;
    }

	/**
	 * Gets instance of ReservoirSedimentMethod associated with the given label
	 * (internal name) or enum name.
	 * @param internalString internal name associated with a
	 * ReservoirSedimentMethod value
	 * @return enumerator instance associated with label or enum name; otherwise
	 * returns UNSPECIFIED if name does not exist in the list.
	 */
	public static ReservoirSedimentMethod fromString(String internalString) {
		ReservoirSedimentMethod result = UNSPECIFIED; // for undefined
		for (int j = 0; j < values().length; j++) {
			ReservoirSedimentMethod model = ReservoirSedimentMethod.values()[j];
			// Either the label ignoring case or the exact enum constant name is accepted, so both
			// older and newer spellings resolve.
			if (model.label.equalsIgnoreCase(internalString) ||
				model.name().equals(internalString)) {
				result = ReservoirSedimentMethod.values()[j];
				break;
			}
		}
		return result;
	}	

	/**
	 * Returns localized sediment method name, suitable for display.
	 * @return localized sediment method name
	 */
	public String displayString() {
		return Messages.getMessage(nameKey);
	}

}
