/*
 * Enumerates the parameters of the temperature index snow method: numeric settings, a method
 * choice, and the names of tables and patterns. Each constant pairs a human-readable label with a
 * message key and a sort index from 0 to 21. The constructor derives a space-free copy of the
 * label. fromNoBlanksString uses that copy to turn stored text back into a constant, ignoring
 * case. Text that matches no label becomes UNDEFINED. getDisplayString looks the key up in
 * Messages and, when its flag is set, puts the method's own localized name and a dash in front.
 * method ties every constant, UNDEFINED included, to SnowMethod.TEMPERATURE_INDEX.
 */
package hms.model.met.snow;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum TemperatureIndexParameterType implements ParameterType {
    BASE_TEMPERATURE("Base Temperature", "TIBaseTemperature", 0),
    CC_ATI_DECAY_FACTOR("Cold Content ATI Decay Factor", "TICcAtiDecayFactor", 1),
    CC_ATI_SNOW_LIMIT("Cold Content ATI Snow Rate Limit", "TICcAtiSnowLimit", 2),
    DRY_MELT_PRECIP_LIMIT("Dry Melt Rain Rate Limit", "TIDryMeltPrecipLimit", 3),
    ELEVATION_EVAPORATION_TABLE("Elevation-Pecent Evaporation Table Name", "TIElevationEvaporationTable", 4),
    EVAPORATION_PATTERN("Percent Evaporation Pattern Name", "TIEvaporationPattern", 5),
    GROUND_MELT_METHOD("Ground Melt Method", "TIGroundMeltMethod", 6),
    GROUND_MELT_PATTERN("Ground Melt Pattern Name", "TIGroundMeltPattern", 7),
    GROUND_MELT_RATE("Ground Melt Rate", "TIGroundMeltRate", 8),
    INTERCEPTION_CAPACITY("Interception Capacity", "TIInterceptionCapacity", 9),
    INTERCEPTION_CAPACITY_PATTERN("Interception Capacity Pattern Name", "TIInterceptionCapacityPattern", 10),
    LAPSE_RATE("Lapse Rate", "TILapseRate", 11),
    LIQUID_WATER_CAPACITY("Liquid Water Holding Capacity", "TILiquidWaterCapacity", 12),
    MELT_RATE_PATTERN("Percent Melt Rate Pattern Name", "TIMeltRatePattern", 13),
    MR_ATI_COLD_RATE_TABLE("Melt Rate ATI-Cold Rate Table Name", "TIMrAtiColdRateTable", 14),
    MR_ATI_DECAY_FACTOR("Melt Rate ATI Decay Factor", "TIMrAtiDecayFactor", 15),
    MR_ATI_MELT_RATE_TABLE("Melt Rate ATI-Melt Rate Table Name", "TIMrAtiMeltRateTable", 16),
    PRECIP_EVAPORATION_TABLE("Precip-Percent Evaporation Table Name", "TIPrecipEvaporationTable", 17),
    PX_TEMPERATURE("Snow vs Rain Temperature", "TIPxTemperature", 18),
    RAIN_MELT_RATE("Rain Melt Rate", "TIRainMeltRate", 19),
    TEMPERATURE_EVAPORATION_TABLE("Temperature-Potential Evaporation Table Name", "TITemperatureEvaporationTable",20),
    TREE_LINE_ELEV("Tree Line Elevation", "TITreeLineElev", 21),
    /**
     * The order -1 keeps UNDEFINED out of the 0 to 21 range used by the real parameters.
     */
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
    
    private String name;
    private String noBlanks;
    private int order;
    private String key;
    
    /**
     * The label is the stored identity. Matching text must equal the label with spaces removed, so
     * changing any label text, spelling included, stops older stored strings from matching.
     */
    TemperatureIndexParameterType(String name, String key, int order) {
        this.name = name;
        this.key = key;
        this.order = order;
        // Computed once here, so noBlanksName and fromNoBlanksString never repeat the string work.
        noBlanks  = StringUtil.removeSpacesFromString(name);
        
    }
    
    @Override
    public String internalName() {
        return name;
    }

    public String noBlanksName() {
        return noBlanks;
    }
    @Override
    public int getNaturalOrderIndex() {
        return order;
    }

    @Override
    public String getDisplayString(boolean display) {
    	// With display false the result is only the parameter's message. With true it becomes the
    	// method name, a dash, then that message.
    	String s = "";
    	  if (display) {
    	    	s+=Messages.getString("TI_Name") + " - ";
    	    }
    	return s+Messages.getString(key);
    }

    @Override
	public ComputationMethod method() {
		return SnowMethod.TEMPERATURE_INDEX;
	}
	
   /**
    * For example "basetemperature" and "BaseTemperature" both yield BASE_TEMPERATURE, because the
    * label loses its spaces and the comparison ignores case. The search is linear over values()
    * and returns the first match. An unknown string or null gives UNDEFINED.
    */
   public static TemperatureIndexParameterType fromNoBlanksString(String noBlanksString) {
        for (TemperatureIndexParameterType t: values()) {
            if (t.noBlanksName().equalsIgnoreCase(noBlanksString)) {
                return t;
            }
        }
       return UNDEFINED; 
    }
    
}
