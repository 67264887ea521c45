/*
 * Lists the ground-melt choices, each with a stored internal name and a message key whose
 * localized text is its display string. Both lookups compare without regard to case and map
 * unknown or null input to UNDEFINED.
 */
package hms.model.met.snow;

import hms.Messages;
import hms.model.InternalValue;

public enum GroundMeltMethod implements InternalValue 
{
	ANNUAL_PATTERN("Annual Pattern","GMAnnualPatternKey"), 
	FIXED_VALUE("Fixed Value", "GMFixedValueKey"), 
	UNDEFINED("Undefined", "UndefinedValueKey");
	
    
	private String displayKey;
	private String internalName;

	GroundMeltMethod(String internal, String key)
	{
		internalName = internal;
		displayKey = key;
	}

	public String getDisplayString()
	{
		return Messages.getString(displayKey);
	}
	
	public String getInternalString()
	{
		return internalName;
	}

	
	public boolean isDefined() {
		if ( this != UNDEFINED )
			return true;
		return false;
	}


	public static GroundMeltMethod fromInternalString(String str)
	{
		for (GroundMeltMethod f : GroundMeltMethod.values()){
			if (f.getInternalString().equalsIgnoreCase(str))
				return f;
		}
		return UNDEFINED;
	}
	
	/**
	 * Display strings are fetched from Messages on every comparison, so matches follow the current
	 * localized text.
	 */
	public static GroundMeltMethod fromDisplayString(String str)
	{
		for (GroundMeltMethod f : GroundMeltMethod.values()){
			if (f.getDisplayString().equalsIgnoreCase(str))
				return f;
		}
		return UNDEFINED;
	}


}
