package hms.model.basin.reservoir;

/**
 * Reservoir Loss Method enumerator, used for data lists and loading and saving 
 * the HMS project file.
 */
public enum ReservoirLossMethod {

    UNSPECIFIED_EVAPORATION("Unspecified Evaporation"),
    MONTHLY_EVAPORATION("Monthly Evaporation"),
    ZERO_EVAPORATION("Zero Evaporation"),
    UNSPECIFIED_SEEPAGE("Unspecified Seepage"),
    UNDEFINED_LOSS("Undefined Loss");
	
	private String label;

    /**Constructor showing label of method that is written to text files. */
    private ReservoirLossMethod(String label){
        // Labels are written to the project file and read back with fromString, so they must stay
        // unique ignoring case.
        this.label = label;
    }

	/**Returns the reservoir loss name as seen by the user and external files.*/
    @Override
    public String toString() {
        return label;
    }

	/**
	 * Gets instance of ReservoirLossMethod associated with the given label
	 * @param lossName internal name associated with a ReservoirLossMethod value
	 * @return enumerator instance associated with internal name; otherwise
	 * returns UNDEFINED_LOSS if name does not exist in the list.
	 */
	public static ReservoirLossMethod fromString(String lossName) {
		ReservoirLossMethod result = UNDEFINED_LOSS;
		for (int j = 0; j < values().length; j++) {
			ReservoirLossMethod model = ReservoirLossMethod.values()[j];
			// A null or unmatched name falls through to UNDEFINED_LOSS.
			if (model.label.equalsIgnoreCase(lossName)) {
				result = ReservoirLossMethod.values()[j];
				break;
			}
		}
		return result;
	}

}
