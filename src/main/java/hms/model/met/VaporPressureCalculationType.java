package hms.model.met;

import hms.Messages;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.Vector;

/**
 * Defines the types of vapor pressure calculation.  Unrecognized names
 * default to RELATIVE_HUMIDITY.
 */
public enum VaporPressureCalculationType {
	/** Vapor pressure from dew point */
	DEW_POINT("Dew Point","VPCT_DewPoint"),
	/** Vapor pressure from relative humidity */
	RELATIVE_HUMIDITY("Relative Humidity","VPCT_Humidity");
    
	private String displayName;
	private String key;
    
	/**
	 * Create a VaporPressureCalculationType instance with display name.
	 * 
	 * @param displayName_ the display name.
	 * @param key_ the key of the internationalized display string.
	 */
	private VaporPressureCalculationType(String displayName_,String key_) {
		displayName = displayName_;
		key =  key_;
	}
	
	/**
	 * Get the string representation of this type.
	 * 
	 * @return this vapor pressure calculation type as a string.
	 */
	@Override
	public String toString() {
		// toString returns the fixed English name that fromString matches; that text is not
		// internationalized.
		return( displayName );        
	}
    
	/**
	 * Get the vapor pressure calculation type object associated with this string.
	 * 
	 * @param s_ the string for which to get the vapor pressure calculation type object.
	 * @return the object associated with this string.
	 */
	static public VaporPressureCalculationType fromString(String s_) {
		// The match ignores case. Any string that is null or unrecognized returns
		// RELATIVE_HUMIDITY rather than failing.
		VaporPressureCalculationType[] vaporPresuresTypes = values(); // get all enumerated values
				
		for(int i = 0; i < vaporPresuresTypes.length; i++) {
			if(vaporPresuresTypes[i].displayName.equalsIgnoreCase(s_)) {
				return(vaporPresuresTypes[i]);
			}
		}
		
		return( RELATIVE_HUMIDITY );
	}
	
	/**
	 * Return a list containing the display strings for the vapor pressure calculation types.
	 * 
	 * @return list of internationalized display strings
	 */
	static public Vector getDisplayStrings() {
		Vector ret = new Vector( values().length );
		ret.add(Messages.getString(DEW_POINT.key));
		ret.add(Messages.getString(RELATIVE_HUMIDITY.key ));
        // The list is sorted by the localized text, so its order can differ between locales and
        // may not follow declaration order.
        Collections.sort(ret, DataUtil.getNameComparator());
		return ret;
	}
	
	
	/**
	 * @return internationalized display string
	 */
	public String getDisplayString() {
		return Messages.getString(key);
	}
	
	/**
	 * Return the type from an internationalized display string.
	 * 
	 * @param s_ the string for which to get the type.
	 * @return the corresponding type.
	 */
	static public VaporPressureCalculationType fromDisplayString(String s_) {
		
		VaporPressureCalculationType[] vaporPresuresTypes = values();
		
		for ( int i = 0; i < vaporPresuresTypes.length; i++ ) {
			// A null argument throws NullPointerException here, unlike fromString. A string that
			// matches no key still falls back to RELATIVE_HUMIDITY.
			if ( s_.equalsIgnoreCase( Messages.getString( vaporPresuresTypes[i].key ) ) ) {
				return vaporPresuresTypes[i];
			}
		}
		
		return RELATIVE_HUMIDITY;
	}
}
