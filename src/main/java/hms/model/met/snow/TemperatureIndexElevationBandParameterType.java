/*
 * Enumerates the state values kept for each elevation band by the temperature index snow method.
 * Each constant carries a label, a message key and a sort index. The constructor builds a
 * space-free form of the label. fromNoBlanksString matches stored text against that form, ignoring
 * case, and falls back to UNDEFINED. getDisplayString resolves the key through Messages and can
 * prefix the method's own name.
 */
package hms.model.met.snow;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum TemperatureIndexElevationBandParameterType implements ParameterType {
    INITIAL_COLD_CONTENT("Initial Cold Content", "TIInitialColdContent", 0),
    COLD_CONTENT_ATI("Cold Content ATI", "TIColdContentATI", 1),
    LIQUID_WATER_CONTENT("Liquid Water Content", "TILiquidWaterContent", 2),
    MELT_RATE_ATI("Melt Rate ATI", "TIMeltRateATI", 3),
    SWE("Snow Water Equivalent", "TISnowWaterEquivalent", 4),
    /**
     * UNDEFINED takes order -1, apart from the real values indexed 0 to 4. It is what
     * fromNoBlanksString returns when no label matches.
     */
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
    
    private String name;
    private String noBlanks;
    private String key;
    private int order;
    
    TemperatureIndexElevationBandParameterType(String name, String key, int order) {
        this.name = name;
        this.key = key;
        this.order = order;
        // Derived from the label, not the key, so editing a label changes which stored strings
        // fromNoBlanksString accepts.
        noBlanks = StringUtil.removeSpacesFromString(name);
        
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
    	String s = "";
    	  if (display) {
    	    	s+= Messages.getString("TI_Name") + " - ";
    	    }
    	return s+Messages.getString(key);
    }

    @Override
    public ComputationMethod method() {
        return SnowMethod.TEMPERATURE_INDEX;
    }

    public static TemperatureIndexElevationBandParameterType fromNoBlanksString(String noBlanksString) {
        for (TemperatureIndexElevationBandParameterType t: values()) {
            // equalsIgnoreCase returns false for null, so a null argument ends in UNDEFINED.
            if (t.noBlanksName().equalsIgnoreCase(noBlanksString)) {
                return t;
            }
        }
       return UNDEFINED; 
    }

}
