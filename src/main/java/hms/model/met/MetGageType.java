package hms.model.met;

import hms.Messages;

/**
 * Each constant holds a message key; the displayed text is resolved through Messages every time it
 * is requested.
 */
public enum MetGageType {
	AIR_TEMPERATURE("MetGage_AirTemperature"),
	ATMOSPHERIC_PRESSURE("MetGage_AtmosphericPressure"),
	DEW_POINT_TEMPERATURE("MetGage_DewPoint"), 
	HUMIDITY("MetGage_Humidity"),
	WIND_SPEED("MetGage_WindSpeed"),
	UNDEFINED("MetGage_Undefined"); 
    
    private String	displayKey;
    
    private MetGageType( String displayKey_ ) {
    	this.displayKey = displayKey_;
    }
    
    /**
     * Returns the display string used to display this enumeration.
     * 
     * @return a display string (internationalized)
     */
    public String	getDisplayString() {
    	return Messages.getString( displayKey );
    }         
}
