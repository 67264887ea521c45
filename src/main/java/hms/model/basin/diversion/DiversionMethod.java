package hms.model.basin.diversion;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

/**
* DiversionMethod defines the available methods for modeling diversions of
* one kind or another. 
*/
public enum DiversionMethod
	implements ComputationMethod
{
	// All diversion method elements go here
	INFLOW_DIVERSION("Inflow-Diversion Table", "DIF_Name"), 
	/**
	 * Each element pairs a fixed label, used by toString and fromString, with a key that Messages
	 * resolves to a display name, used by getDisplayString and fromDisplayString.
	 */
	LATERAL_WEIR("Lateral Weir", "DLW_Name"),
	NONE("None", "DNN_Name"), 
	PUMP("Pump", "DPU_Name"), 
	SPECIFIED("Specified", "DSQ_Name"), 
	CONSTANT("Constant", "DCO_Name"), 
	/**
	 * UNSPECIFIED is what both lookups return when nothing matches, so keep it as the fallback
	 * element.
	 */
	UNSPECIFIED("Unspecified", "UnspecifiedDiversionKey");

	/**
	 * Constructor that sets the string representation of the enum element
	 * @param diversionName String representing the diversion method
	 * @param key - the key to the display name
	 */
	DiversionMethod(String diversionName, String key)
	{
		// The label is stored as given and is what toString returns and fromString matches.
		_label = diversionName;
		_displayKey = key;
	}
	
	/** 
	 * String representation of the object.
	 * @return String representing this object.
	 */
	@Override
	public String toString()
	{
		return _label;
	}
	
	/**
	 * Converts the String version of the enumeration into the real object, ignoring case.
	 * @param str the string version of the enumeration element, as returned by toString()
	 * @return this method returns the enumeration element that matches 'str'. Returns UNSPECIFIED if
	 * the string does not match.
	 */
	static public DiversionMethod fromString(String str) {
		// Matching ignores case, so "pump" and "PUMP" both give PUMP. A null or unknown string
		// matches nothing and gives UNSPECIFIED.
		DiversionMethod[] methods = values();
		for ( int i = 0; i < methods.length; i++ )
			if (methods[i].toString().equalsIgnoreCase(str))
				return methods[i];

		return UNSPECIFIED;
	}
	
	/**
	 * Convert to displayable strings.
	 * @return String representations of the methods. None will be first; everything else sorted.
	 */
	public static Vector getDisplayStrings()
	{
		// The capacity covers every element, although NONE and UNSPECIFIED are left out of the
		// loop.
		Vector otherMethods = new Vector(values().length);
		// UNSPECIFIED is never offered as a choice. NONE is held back here so it can be placed
		// first after the sort.
		for (Iterator iter = EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED)).iterator(); iter.hasNext(); )
		{
			DiversionMethod method = (DiversionMethod)iter.next();
			otherMethods.add(method.getDisplayString());
		}
		
		// Sorting uses the same name comparator as other data names, so the order follows the
		// translated display names, not the order of the declarations.
		Collections.sort(otherMethods, DataUtil.getNameComparator());
		// Inserting NONE at index 0 after sorting keeps it first whatever its translated name
		// sorts as.
		otherMethods.add(0, NONE.getDisplayString());
		return otherMethods;
	}
	
	@Override
	public String getDisplayString()
	{
		// The result depends on the current message bundle, so it can differ between locales while
		// toString stays fixed.
		return Messages.getString(_displayKey);
	}
	
	/**
	 * Converts a display string to an element of the enumerated type, ignoring case.
	 * @param str any String that may represent an element of the enumerated type
	 * @return the matching element, or UNSPECIFIED if none matches
	 */
	public static DiversionMethod fromDisplayString(String str)
	{
		DiversionMethod[] methods = DiversionMethod.values();
		for (int i = 0; i < methods.length; ++i)
		{
			// This compares against the translated names, so a string saved under another locale
			// may not match and will give UNSPECIFIED.
			if (methods[i].getDisplayString().equalsIgnoreCase(str))
				return methods[i];
		}

		return UNSPECIFIED;
	}

	@Override
	public ComputationMethodCategory category()
	{
		return ComputationMethodCategory.DIVERSION;
	}
	
	/** Diversion methods have no method parameter; always returns null.
	 */
	public static Parameter2 getMethodParameter(DiversionMethod compute, String name, int prec)
	{
		// The arguments are ignored.
		return null;
	}

	private String _label;
	private String _displayKey;
}
