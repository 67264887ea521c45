package hms.model.data;

import hms.ChangeFlags;

/**
 * The labels are what fromString matches, so renaming one changes which names it accepts.
 */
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
    IMPERVIOUS_AREA("Percent Impervious Area"),
    LIQUID_WATER_CONTENT("Liquid Water Content"),
    MELT_RATE_ATI("Melt Rate ATI"),
    MOISTURE_DEFICIT("Moisture Deficit"),
    PERCOLATION_RATE("Percolation Rate"),
    POROSITY("Porosity"),
    PRECIPITATION("Precipitation"),
    SATURATION("Saturation"),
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

	private String label;

	private ParameterGridType(String name) {
		label = name;
	}
	
	/**
	 * Every grid parameter reports the same data type code, 2.
	 */
	@Override
	public int dataType() {
		return 2;
	}
	
	public String toString() {
        return label;
	}
	
	/**
	 * Matching ignores case. An unmatched or null name gives UNKNOWN rather than an exception.
	 */
	static public ParameterGridType fromString(String name) {
        ParameterGridType[] play = ParameterGridType.values();
        for (int i = 0; i < play.length; i++) {
            if (play[i].toString().equalsIgnoreCase(name))
                return play[i];
        }
        return ParameterGridType.UNKNOWN;
    }

	/**
	 * Each constant maps to the ChangeFlags value of the same name, and UNKNOWN maps to NONE. A
	 * constant added without a case here also falls back to NONE. A null argument throws
	 * NullPointerException at the switch.
	 */
	public static ChangeFlags getEquivalentCompType(ParameterGridType pgt) {
	    ChangeFlags compFlag = ChangeFlags.NONE;

	    switch (pgt) {
	    case AIR_PRESSURE:
	        compFlag = ChangeFlags.AIR_PRESSURE;
	        break;
	    case ALBEDO:
	        compFlag = ChangeFlags.ALBEDO;
	        break;
	    case COLD_CONTENT:
	        compFlag = ChangeFlags.COLD_CONTENT;
	        break;
	    case COLD_CONTENT_ATI:
	        compFlag = ChangeFlags.COLD_CONTENT_ATI;
	        break;
        case CROP_COEFFICIENT:
            compFlag = ChangeFlags.CROP_COEFFICIENT;
            break;
	    case ELEVATION:
	        compFlag = ChangeFlags.ELEVATION;
	        break;
	    case ENERGY:
	        compFlag = ChangeFlags.ENERGY;
	        break;
        case FLOW_LENGTH:
            compFlag = ChangeFlags.FLOW_LENGTH;
            break;
        case HUMIDITY:
            compFlag = ChangeFlags.HUMIDITY;
            break;
	    case IMPERVIOUS_AREA:
	        compFlag = ChangeFlags.IMPERVIOUS_AREA;
	        break;
	    case LIQUID_WATER_CONTENT:
	        compFlag = ChangeFlags.LIQUID_WATER_CONTENT;
	        break;
	    case MELT_RATE_ATI:
	        compFlag = ChangeFlags.MELT_RATE_ATI;
	        break;
	    case MOISTURE_DEFICIT:
	        compFlag = ChangeFlags.MOISTURE_DEFICIT;
	        break;
	    case PERCOLATION_RATE:
	        compFlag = ChangeFlags.PERCOLATION_RATE;
	        break;
	    case POROSITY:
	        compFlag = ChangeFlags.POROSITY;
	        break;
	    case PRECIPITATION:
	        compFlag = ChangeFlags.PRECIPITATION;
	        break;
	    case SATURATION:
	        compFlag = ChangeFlags.SATURATION;
	        break;
	    case SCS_CURVE_NUMBER:
	        compFlag = ChangeFlags.SCS_CURVE_NUMBER;
	        break;
	    case SLOPE:
	        compFlag = ChangeFlags.SLOPE;
	        break;
	    case SNOW_DEPTH:
	        compFlag = ChangeFlags.SNOW_DEPTH;
	        break;
	    case SNOW_WATER_EQUIVALENT:
	        compFlag = ChangeFlags.SNOW_WATER_EQUIVALENT;
	        break;
	    case SOLAR_RADIATION:
	        compFlag = ChangeFlags.SOLAR_RADIATION;
	        break;
	    case STORAGE_CAPACITY:
	        compFlag = ChangeFlags.STORAGE_CAPACITY;
	        break;
	    case STORAGE_COEFFICIENT:
	        compFlag = ChangeFlags.STORAGE_COEFFICIENT;
	        break;
	    case TEMPERATURE:
	        compFlag = ChangeFlags.TEMPERATURE;
	        break;
	    case WATER_CONTENT:
	        compFlag = ChangeFlags.WATER_CONTENT;
	        break;
	    case WATER_POTENTIAL:
	        compFlag = ChangeFlags.WATER_POTENTIAL;
	        break;
	    case WIND_SPEED:
	        compFlag = ChangeFlags.WIND_SPEED;
            break;
	    case UNKNOWN:
	        compFlag = ChangeFlags.NONE;
	        break;
	    }

	    return compFlag;
	}

	
}
