package hms.model.basin.canopy;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Enumeration of parameter types unique to the {@link CanopyMethod#DYNAMIC} method.
 * 
 *
 */
public enum DynamicCanopyParameterType implements ParameterType
{
	// For (<parameter name>, <lookup key>, <display order>)...
       INITIAL_STORAGE ("Initial Canopy Storage Percent",     "DynCanInitialCanopyStorageKey",         0),
      /**
       * The third value is the dropdown position. UNDEFINED uses -1 so it sorts ahead of every
       * real type.
       */
      INITIAL_STORAGE_SF ("Initial Canopy Storage Scale Factor", "DynCanInitialCanopyStorage_SFKey",      1),
  STORAGE_CAPACITY_SF ("Canopy Capacity Scale Factor",       "DynCanStorageCapacity_SFKey",		2),
  
  UNDEFINED      ("Undefined",                     "",                                     -1);
	
	private String displayName;
	private String noBlanks;
	private String lookupKey;
	private int naturalOrder;  // to sort parameters in the correct order within a dropdown
	
	DynamicCanopyParameterType(String pnam, String lookup, int num)
	{
		displayName = pnam;
		lookupKey = lookup;
		naturalOrder = num;
		// The spaces are removed once here. The saved and loaded name is this spaceless form, such
		// as "InitialCanopyStoragePercent".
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
		// With b true, the text is prefixed with the Dynamic method's localized name and " - ".
		return (b ? method().getDisplayString() + " - " : "") + Messages.getString(lookupKey);
	}

	/* (non-Javadoc)
	 * @see hms.model.ParameterType#method()
	 */
	public ComputationMethod method()
	{
		return CanopyMethod.DYNAMIC;
	}

	/**
	 * Returns an enumerated type with the no blanks name given as a parameter.
	 * Useful for identifying parameters when loading from file.
	 * 
	 * @param name  the name with no blanks
	 * @return  the enumerated type
	 */
	public static DynamicCanopyParameterType fromNoBlanksString(String name)
	{
		for (DynamicCanopyParameterType t: values())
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
