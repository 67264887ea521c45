package hms.model.basin.reservoir;

/**
 * How the tailwater stage below a reservoir outlet is found.
 */
public enum TailwaterType {
	/** From the total flow at the downstream element, through a rating curve. */
	TOTAL_DS_FLOW("Total Downstream Flow"),
	/** From the reservoir outflow, through a rating curve. */
	OUTFLOW("Outflow"),
	/** From a stage gage. */
	SPECIFIED_STAGE("Specified Stage"),
	/** One fixed stage. */
	FIXED_STAGE("Fixed Stage"),
	/** No tailwater. */
	NONE("None"),
	UNKNOWN("Unknown");

	private final String label;

	private TailwaterType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * The type whose label matches, ignoring case; UNKNOWN when none does.
	 */
	public static TailwaterType fromString(String text) {
		for (TailwaterType type : values()) {
			if (type.label.equalsIgnoreCase(text)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
