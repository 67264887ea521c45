/*
 * Enumerates the kinds of parameter grids, each with a display label, as a DataObject whose
 * dataType is 2 for every constant. fromString turns a label back into a constant and falls back
 * to UNKNOWN. getEquivalentCompType maps a constant to the ChangeFlags value for grids of that
 * kind. The label is the link between text and constant, so renaming a label changes which strings
 * fromString accepts.
 */
package hms.model.data;

import hms.ChangeFlags;

public enum ParameterGridType implements DataObject {

    AIR_PRESSURE("Air Pressure"),
    ALBEDO("Albedo"),
    COLD_CONTENT("Cold Content"),
    COLD_CONTENT_ATI("Cold Content ATI"),
    CROP_COEFFICIENT("Crop Coefficient"),
    ELEVATION("Elevation"),
    ENERGY("Energy"),
    FLOW_LENGTH("Flow Length"),
    HUMIDITY("Humidity"),
    /**
     * The label differs from the constant name: fromString needs "Percent Impervious Area", and
     * "Impervious Area" yields UNKNOWN.
     */
    IMPERVIOUS_AREA("Percent Impervious Area"),
    LIQUID_WATER_CONTENT("Liquid Water Content"),
    MELT_RATE_ATI("Melt Rate ATI"),
    MOISTURE_DEFICIT("Moisture Deficit"),
    PERCOLATION_RATE("Percolation Rate"),
    POROSITY("Porosity"),
    PRECIPITATION("Precipitation"),
    SATURATION("Saturation"),
    /**
     * Likewise labeled "Curve Number", without the SCS prefix of the constant name.
     */
    SCS_CURVE_NUMBER("Curve Number"),
    SLOPE("Slope"),
    SNOW_DEPTH("Snow Depth"),
    SNOW_WATER_EQUIVALENT("Snow Water Equivalent"),
    SOLAR_RADIATION("Solar Radiation"),
    STORAGE_CAPACITY("Storage Capacity"),
    STORAGE_COEFFICIENT("Storage Coefficient"),
    TEMPERATURE("Temperature"),
    WATER_CONTENT("Water Content"),
    WATER_POTENTIAL("Water Potential"),
    WIND_SPEED("Wind Speed"),
    
    UNKNOWN("Unknown"),                                 // Placeholder for unknown parameter
	;

	/**
	 * Returned by toString and compared by fromString; it is set once in the constructor.
	 */
	private String label;

	private ParameterGridType(String name) {
		label = name;
	}
	
	/**
	 * Gives the same code, 2, for every constant; DataObject's dataType does not vary by grid kind
	 * here.
	 */
	@Override
	public int dataType() {
		return 2;
	}
	
	public String toString() {
        return label;
	}
	
	/**
	 * Compares each label case-insensitively in declaration order, so "air pressure" finds
	 * AIR_PRESSURE. No match, including a null name, returns UNKNOWN instead of throwing, so
	 * callers must check for UNKNOWN to catch a bad label.
	 */
	static public ParameterGridType fromString(String name) {
        ParameterGridType[] types = ParameterGridType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].toString().equalsIgnoreCase(name))
                return types[i];
        }
        return ParameterGridType.UNKNOWN;
    }

	/**
	 * Each constant maps to the ChangeFlags value of its grids, the same name ending in _GRID, as
	 * the delete, copy and rename tasks ask; UNKNOWN maps to NONE. A constant added without a case
	 * here also falls back to NONE. A null argument throws
	 * NullPointerException at the switch.
	 */
	public static ChangeFlags getEquivalentCompType(ParameterGridType pgt) {
	    ChangeFlags compFlag = ChangeFlags.NONE;

	    // Each case ends with break; dropping one would fall through and overwrite the flag with
	    // the next case's value.
	    switch (pgt) {
	    case AIR_PRESSURE:
	        compFlag = ChangeFlags.AIR_PRESSURE_GRID;
	        break;
	    case ALBEDO:
	        compFlag = ChangeFlags.ALBEDO_GRID;
	        break;
	    case COLD_CONTENT:
	        compFlag = ChangeFlags.COLD_CONTENT_GRID;
	        break;
	    case COLD_CONTENT_ATI:
	        compFlag = ChangeFlags.COLD_CONTENT_ATI_GRID;
	        break;
        case CROP_COEFFICIENT:
            compFlag = ChangeFlags.CROP_COEFFICIENT_GRID;
            break;
	    case ELEVATION:
	        compFlag = ChangeFlags.ELEVATION_GRID;
	        break;
	    case ENERGY:
	        compFlag = ChangeFlags.ENERGY_GRID;
	        break;
        case FLOW_LENGTH:
            compFlag = ChangeFlags.FLOW_LENGTH_GRID;
            break;
        case HUMIDITY:
            compFlag = ChangeFlags.HUMIDITY_GRID;
            break;
	    case IMPERVIOUS_AREA:
	        compFlag = ChangeFlags.IMPERVIOUS_AREA_GRID;
	        break;
	    case LIQUID_WATER_CONTENT:
	        compFlag = ChangeFlags.LIQUID_WATER_CONTENT_GRID;
	        break;
	    case MELT_RATE_ATI:
	        compFlag = ChangeFlags.MELT_RATE_ATI_GRID;
	        break;
	    case MOISTURE_DEFICIT:
	        compFlag = ChangeFlags.MOISTURE_DEFICIT_GRID;
	        break;
	    case PERCOLATION_RATE:
	        compFlag = ChangeFlags.PERCOLATION_RATE_GRID;
	        break;
	    case POROSITY:
	        compFlag = ChangeFlags.POROSITY_GRID;
	        break;
	    case PRECIPITATION:
	        compFlag = ChangeFlags.PRECIPITATION_GRID;
	        break;
	    case SATURATION:
	        compFlag = ChangeFlags.SATURATION_GRID;
	        break;
	    case SCS_CURVE_NUMBER:
	        compFlag = ChangeFlags.SCS_CURVE_NUMBER_GRID;
	        break;
	    case SLOPE:
	        compFlag = ChangeFlags.SLOPE_GRID;
	        break;
	    case SNOW_DEPTH:
	        compFlag = ChangeFlags.SNOW_DEPTH_GRID;
	        break;
	    case SNOW_WATER_EQUIVALENT:
	        compFlag = ChangeFlags.SNOW_WATER_EQUIVALENT_GRID;
	        break;
	    case SOLAR_RADIATION:
	        compFlag = ChangeFlags.SOLAR_RADIATION_GRID;
	        break;
	    case STORAGE_CAPACITY:
	        compFlag = ChangeFlags.STORAGE_CAPACITY_GRID;
	        break;
	    case STORAGE_COEFFICIENT:
	        compFlag = ChangeFlags.STORAGE_COEFFICIENT_GRID;
	        break;
	    case TEMPERATURE:
	        compFlag = ChangeFlags.TEMPERATURE_GRID;
	        break;
	    case WATER_CONTENT:
	        compFlag = ChangeFlags.WATER_CONTENT_GRID;
	        break;
	    case WATER_POTENTIAL:
	        compFlag = ChangeFlags.WATER_POTENTIAL_GRID;
	        break;
	    case WIND_SPEED:
	        compFlag = ChangeFlags.WIND_SPEED_GRID;
            break;
	    // Listed explicitly although it gives the same NONE as the starting value, so that each of
	    // the 29 constants has its own case.
	    case UNKNOWN:
	        compFlag = ChangeFlags.NONE;
	        break;
	    }

	    return compFlag;
	}

	
}
