package hms.model.basin.reservoir;

/**
 * ReservoirTableType describes the type of values in a reservoir parameter table.
 * Used mainly for loading and saving the HMS project file.
 */

public enum ReservoirTableType {

	STORAGE_OUTFLOW("Storage-Outflow"),
	ELEVATION_STORAGE_OUTFLOW("Elevation-Storage-Outflow"),
	ELEVATION_AREA_OUTFLOW("Elevation-Area-Outflow"),
	ELEVATION_STORAGE("Elevation-Storage"),
	ELEVATION_AREA("Elevation-Area"),
	UNSPECIFIED_TABLE("Unspecified");
	
	private String label;
    
	/**Construct ReservoirTableType showing label written to text files
	 * @param label the table type for the project file */
    private ReservoirTableType(String label) {
        // Labels are the project-file spelling and are matched ignoring case when read back.
        this.label = label;
    }

	/**
	 * Returns the reservoir table type as seen by the project file.
	 * @return reservoir table type to display
	 */
    @Override
    public String toString() {
        return label;
    }

	/**
	 * Gets instance of ReservoirTableType associated with the given label
	 * (internal name).
	 * @param internalString internal name associated with a ReservoirTableType value
	 * @return enumerator instance associated with label; otherwise
	 * returns UNSPECIFIED_TABLE if name does not exist in the list.
	 */
	public static ReservoirTableType fromString(String internalString) {
		ReservoirTableType result = UNSPECIFIED_TABLE; // for undefined
		for (int j = 0; j < values().length; j++) {
			ReservoirTableType model = ReservoirTableType.values()[j];
			// An unknown or null label gives UNSPECIFIED_TABLE.
			if (model.toString().equalsIgnoreCase(internalString)) {
				result = ReservoirTableType.values()[j];
				break;
			}
		}
		return result;
	}
	

}
