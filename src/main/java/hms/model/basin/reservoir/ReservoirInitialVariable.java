package hms.model.basin.reservoir;

/**
 * Reservoir initial condition state variable enumerator.
 */
public enum ReservoirInitialVariable {

	STORAGE("Storage"),
	ELEVATION("Elevation"),
	OUTFLOW("Outflow"),
	OUTFLOW_EQUALS_INFLOW("Outflow equals Inflow"),
	UNSPECIFIED_VARIABLE("Unspecified");
	
	private String label;

	/**
	* ReservoirInitialVariable constructor.
	* @param label the display name that also is written to the project file
	*/
	private ReservoirInitialVariable(String label){
		// The label serves both display and the project file, so changing it affects how saved
		// files are read.
		this.label = label;
	}

	/**
	* @return the initial variable to display
	*/
	@Override
	public String toString() {
		return label;
	}

	/**
	* Creates a ReservoirInitialVariable from the display or project file name.
	* @param theString the display name or project file name
	* @return the ReservoirInitialVariable or UNSPECIFIED_VARIABLE if the name is not found
	*/
	public static ReservoirInitialVariable fromString(String theString) {
		ReservoirInitialVariable result = UNSPECIFIED_VARIABLE;
		for (ReservoirInitialVariable var : ReservoirInitialVariable.values()) {
			// Matching ignores case, and an unknown or null name gives UNSPECIFIED_VARIABLE.
			if (var.toString().equalsIgnoreCase(theString)) {
				result = var;
				break;
			}
		}
		return result;
	}	

}
