package hms.model.data;

import hms.ChangeFlags;

/**
 * The kinds of paired data a project holds. Each kind names the class in this package that holds
 * it (PairedDataStore builds entries by that suffix), the C part of its DSS records and the
 * component flag that change notices carry. The labels are what fromString matches.
 */
public enum PairedDataType implements DataObject {

	STAGE_FLOW_TABLE("Stage-Discharge", "STAGE-FLOW", "PairedDataTable", ChangeFlags.STAGE_FLOW_TABLE),
	STORAGE_OUTFLOW_TABLE("Storage-Discharge", "STORAGE-FLOW", "PairedDataTable", ChangeFlags.STORAGE_OUTFLOW_TABLE),
	ELEVATION_STORAGE_TABLE("Elevation-Storage", "ELEVATION-STORAGE", "PairedDataTable", ChangeFlags.ELEVATION_STORAGE_TABLE),
	ELEVATION_AREA_TABLE("Elevation-Area", "ELEVATION-AREA", "PairedDataTable", ChangeFlags.ELEVATION_AREA_TABLE),
	ELEVATION_CONVEYANCE_TABLE("Elevation-Conveyance", "ELEVATION-CONVEYANCE", "PairedDataTable", ChangeFlags.ELEVATION_CONVEYANCE),
	INFLOW_DIVERSION_TABLE("Inflow-Diversion", "FLOW-DIVERSION", "PairedDataTable", ChangeFlags.INFLOW_DIVERSION_TABLE),
	DISTANCE_ELEVATION_TABLE("Cross Section", "DISTANCE-ELEVATION", "PairedDataTable", ChangeFlags.DISTANCE_ELEVATION_TABLE),
	DIAMETER_PERCENT_TABLE("Sediment Gradation", "DIAMETER-PERCENT FINER", "PairedDataTable", ChangeFlags.DIAMETER_PERCENT_TABLE),
	PERCENT_TABLE("Percentage Curve", "PERCENT-PERCENT", "PairedDataTable", ChangeFlags.PERCENT_TABLE),
	DURATION_PRECIP("Duration-Precipitation", "DURATION-PRECIP", "PairedDataTable", ChangeFlags.DURATION_PRECIP_TABLE),
	PROBABILITY_DISTRIBUTION("Probability Distribution", "PROBABILITY-VALUE", "PairedDataTable", ChangeFlags.PROBABILITY_DISTRIBUTION_TABLE),
	ATI_MELTRATE("ATI-Meltrate Function", "ATI-MELTRATE", "PairedDataTable", ChangeFlags.ATI_MELTRATE_TABLE),
	ATI_COLDRATE("ATI-Coldrate Function", "ATI-COLDRATE", "PairedDataTable", ChangeFlags.ATI_COLDRATE_TABLE),
	PRECIP_EVAPORATION("Precipitation-Evaporation", "PRECIP-EVAPORATION", "PairedDataTable", ChangeFlags.PRECIP_EVAPORATION),
	TEMPERATURE_EVAPORATION("Temperature-Evaporation", "TEMPERATURE-EVAPORATION", "PairedDataTable", ChangeFlags.TEMPERATURE_EVAPORATION),
	ELEVATION_EVAPORATION("Elevation-Evaporation", "ELEVATION-EVAPORATION", "PairedDataTable", ChangeFlags.ELEVATION_EVAPORATION),
	UHG_TABLE("Unit Hydrograph Curve", "FLOW-UNIT GRAPH", "TimePattern", ChangeFlags.UHG_TABLE),
	EVAPORATION_PATTERN("Evaporation Pattern", "EVAPORATION", "AnnualPattern", ChangeFlags.EVAPORATION_PATTERN),
	GROUNDMELT_PATTERN("Groundmelt Pattern", "GROUNDMELT", "AnnualPattern", ChangeFlags.GROUNDMELT_PATTERN),
	INTERCEPTION_PATTERN("Interception Pattern", "INTERCEPTION", "AnnualPattern", ChangeFlags.INTERCEPTION_PATTERN),
	PERCENT_PATTERN("Percent Pattern", "PERCENT", "AnnualPattern", ChangeFlags.PERCENT_PATTERN),

	UNKNOWN_PD("Unknown", "", "PairedDataTable", ChangeFlags.NONE);

	private final String label;
	private final String cPart;
	private final String classSuffix;
	private final ChangeFlags compType;

	private PairedDataType(String label, String cPart, String classSuffix, ChangeFlags compType) {
		this.label = label;
		this.cPart = cPart;
		this.classSuffix = classSuffix;
		this.compType = compType;
	}

	/**
	 * Every paired data kind reports the same data type code, 3.
	 */
	@Override
	public int dataType() {
		return 3;
	}

	@Override
	public String toString() {
		return this.label;
	}

	/** The simple name of the class in hms.model.data that holds this kind. */
	public String getClassSuffix() {
		return this.classSuffix;
	}

	/** The C part of the DSS records of this kind. */
	public String getCPart() {
		return this.cPart;
	}

	public String getDssCPart() {
		return this.cPart;
	}

	/**
	 * Matches the label or the constant name, ignoring case. An unmatched or null name gives
	 * UNKNOWN_PD.
	 */
	public static PairedDataType fromString(String name) {
		if (name == null) {
			return UNKNOWN_PD;
		}
		String s = name.trim();
		for (PairedDataType type : values()) {
			if (type.label.equalsIgnoreCase(s) || type.name().equalsIgnoreCase(s)) {
				return type;
			}
		}
		return UNKNOWN_PD;
	}

	public static PairedDataType fromName(String name) {
		return fromString(name);
	}

	/** The component flag of a kind; a null kind gives ChangeFlags.NONE. */
	public static ChangeFlags getEquivalentCompType(PairedDataType type) {
		return type == null ? ChangeFlags.NONE : type.compType;
	}

	public static ChangeFlags toCompType(PairedDataType type) {
		return getEquivalentCompType(type);
	}

	public static ChangeFlags toDataType(PairedDataType type) {
		return getEquivalentCompType(type);
	}
}
