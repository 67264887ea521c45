package hms.model.basin.canopy;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

/**
 * Encapsulates the concept of a crop coefficient calculation type.
 *
 */
public enum CropCoefficientMethod implements ComputationMethod
{
	FIXED              ("Fixed",         "CropCoeffFixed"),
	NONE               ("None",          "CropCoeffNone"),
	TIME_SERIES        ("Time Series",   "CropCoeffTimeSeries"),
	VARIABLE_GRID      ("Variable Grid", "CropCoeffVariableGrid"),
	

	/**
	 * Returned by both lookups when nothing matches. It is excluded from getDisplayStrings.
	 */
	UNSPECIFIED  ("Unspecified", "");

	private String displayName;
	private String lookupKey;
	
	CropCoefficientMethod(String name, String lookup)
	{
		displayName = name;
		lookupKey = lookup;
	}

	public String toString()
	{
		return displayName;
	}
	
	/**
	 * Converts a string into a coefficient method.
	 * 
	 * @param t the English name of the coefficient method
	 * @return the method, or UNSPECIFIED
	 */
	public static CropCoefficientMethod fromString(String t)
	{
		for (CropCoefficientMethod m: CropCoefficientMethod.values())
		{
			// Case-insensitive match on the English name. There are no aliases, and a null name
			// gives UNSPECIFIED.
			if (m.toString().equalsIgnoreCase(t))
			{
				return m;
			}
		}

		return UNSPECIFIED;
	}
	
	/**
	 * Converts a localized string into a coefficient method.
	 * 
	 * @param t the localized name of the coefficient method
	 * @return the method, or UNSPECIFIED
	 */
	public static CropCoefficientMethod fromDisplayString(String t)
	{
		for (CropCoefficientMethod m: CropCoefficientMethod.values())
		{
			// Matches against the localized text, so the result depends on the current message
			// bundle.
			if (m.getDisplayString().equalsIgnoreCase(t))
			{
				return m;
			}
		}

		return UNSPECIFIED;
	}
	
	/**
	 * Gets the translated and English name for display.
	 * 
	 * @return the localized and English method name
	 */
	public String getDisplayString()
	{
		return Messages.getString(lookupKey);
	}
	
	/**
	 * Sorts all known crop coefficient methods (strings), with none first.
	 *
	 * @return the sorted and localized list
	 */
	public static Vector getDisplayStrings()
	{
		Vector result = new Vector(values().length);
		
		// Collects every method except NONE and UNSPECIFIED, sorted by the localized text.
		for (CropCoefficientMethod method: EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED)))
		{
			result.add(method.getDisplayString());
		}
		Collections.sort(result, DataUtil.getNameComparator());
		
		// NONE is inserted after sorting so it always comes first.
		result.add(0, NONE.getDisplayString());
		
		return result;
	}

	/**
	 * Sorts the given list of crop coefficient methods (strings), with none first.
	 * 
	 * @param list a list of crop coefficient methods
	 *
	 * @return the sorted and localized list
	 */
	public static Vector getDisplayStrings(List list)
	{
		Vector result = new Vector();
		for (CropCoefficientMethod method: (List<CropCoefficientMethod>)list)
		{
			// NONE is filtered here and re-added at the front below, so it appears exactly once
			// even if the list repeats it.
			if (!method.equals(NONE) && !method.equals(UNSPECIFIED))
			{
				result.add(method.getDisplayString());
			}
		}
		Collections.sort(result, DataUtil.getNameComparator());
		
		// NONE heads the result even when the given list does not contain it.
		result.add(0, NONE.getDisplayString());
		
		return result;
	}
	
	/**
	 * Provides the computation category of crop coefficient methods.
	 * 
	 * @return the canopy category
	 */
	public ComputationMethodCategory category ()
	{
		return ComputationMethodCategory.CANOPY;
	}
}
