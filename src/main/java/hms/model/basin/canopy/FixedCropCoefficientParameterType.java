package hms.model.basin.canopy;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Enumeration of parameter types unique to the {@link CropCoefficientMethod#FIXED} method.
 * 
 */
public enum FixedCropCoefficientParameterType implements ParameterType
{
	// For (<parameter name>, <lookup key>, <display order>)...
  CROP_COEFFICIENT ("Crop Coefficient",      "FixedCropCoeff_CropCoefficient",      0),
  
  /**
   * Uses -1 as its dropdown position so it sorts ahead of CROP_COEFFICIENT.
   */
  UNDEFINED      ("Undefined",                     "",                                     -1);
	
	private String displayName;
	private String noBlanks;
	private String lookupKey;
	private int naturalOrder;  // to sort parameters in the correct order within a dropdown
	
	FixedCropCoefficientParameterType(String pnam, String lookup, int num)
	{
		displayName = pnam;
		lookupKey = lookup;
		naturalOrder = num;
		// The spaces are removed once here. The saved and loaded name is this spaceless form, such
		// as "CropCoefficient".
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
		return CropCoefficientMethod.FIXED;
	}

	/**
	 * Returns an enumerated type with the no blanks name given as a parameter.
	 * Useful for identifying parameters when loading from file.
	 * 
	 * @param name  the name with no blanks
	 * @return  the enumerated type
	 */
	public static FixedCropCoefficientParameterType fromNoBlanksString(String name)
	{
		for (FixedCropCoefficientParameterType t: values())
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
