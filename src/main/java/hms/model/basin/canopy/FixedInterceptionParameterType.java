package hms.model.basin.canopy;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Enumeration of parameter types unique to the {@link InterceptionCapacityMethod#FIXED} method.
 * 
 */
public enum FixedInterceptionParameterType implements ParameterType
{
	// For (<parameter name>, <lookup key>, <display order>)...
  STORAGE_CAPACITY ("Interception Capacity",      "FixedInterceptionCapacityKey",      0),
  
  /**
   * Uses -1 as its dropdown position so it sorts ahead of STORAGE_CAPACITY.
   */
  UNDEFINED      ("Undefined",                     "",                                     -1);
	
	private String displayName;
	private String noBlanks;
	private String lookupKey;
	private int naturalOrder;  // to sort parameters in the correct order within a dropdown
	
	FixedInterceptionParameterType(String pnam, String lookup, int num)
	{
		displayName = pnam;
		lookupKey = lookup;
		naturalOrder = num;
		// The spaces are removed once here. The saved and loaded name is this spaceless form, such
		// as "InterceptionCapacity".
		noBlanks = StringUtil.removeSpacesFromString(pnam);
	}
	
	/* (non-Javadoc)
	 * @see hms.model.ParameterType#internalName()
	 */
	public String internalName()
	{
		return displayName;
	}

	/**
	 * Returns the display name with no blank spaces. Used to uniquely identify
	 * parameters on load and save.
	 * 
	 * @return  the name with no blanks
	 */
	public String noBlanksName()
	{
		return noBlanks;
	}
	
	/* (non-Javadoc)
	 * @see hms.model.ParameterType#getNaturalOrderIndex()
	 */
	public int getNaturalOrderIndex()
	{
		return naturalOrder; 
	}

	/* (non-Javadoc)
	 * @see hms.model.ParameterType#getDisplayString(boolean)
	 */
	public String getDisplayString(boolean b)
	{
		// With b true, the text is prefixed with the method text and " - ".
		return (b ? Messages.getString(method().getDisplayString()) + " - " : "") + Messages.getString(lookupKey);
	}

	/* (non-Javadoc)
	 * @see hms.model.ParameterType#method()
	 */
	public ComputationMethod method()
	{
		return InterceptionCapacityMethod.FIXED;
	}

	/**
	 * Returns an enumerated type with the no blanks name given as a parameter.
	 * Useful for identifying parameters when loading from file.
	 * 
	 * @param name  the name with no blanks
	 * @return  the enumerated type
	 */
	public static FixedInterceptionParameterType fromNoBlanksString(String name)
	{
		for (FixedInterceptionParameterType t: values())
		{
			// Case-insensitive. Unknown or null names give UNDEFINED, and so does "Undefined"
			// itself.
			if (t.noBlanksName().equalsIgnoreCase(name))
			{
				return t;
			}
		}

		return UNDEFINED;
	}

}
