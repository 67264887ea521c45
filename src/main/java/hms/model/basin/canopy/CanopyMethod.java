package hms.model.basin.canopy;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

/**
* Encapsulates the concept of a canopy calculation type.
*
*/
public enum CanopyMethod implements ComputationMethod
{
	DYNAMIC            ("Dynamic",           "CDY_Name"),
	GRIDDED_SIMPLE     ("Gridded Simple",    "CSG_Name"),
	NONE               ("None",              "CNN_Name"),
	SIMPLE             ("Simple",            "CSM_Name"),
	
	/**
	 * Returned by the lookup methods when no constant matches. It is never listed by
	 * getDisplayStrings and has no method parameter.
	 */
	UNSPECIFIED ("Unspecified", "");

	private String displayName;
	private String lookupKey;
	
	CanopyMethod(String name, String lookup)
	{
		displayName = name;
		lookupKey = lookup;
	}

	public String toString()
	{
		return displayName;
	}
	
	/**
	 * Finds an enum for a given string.
	 * 
	 * @param t  the English name of the method
	 * @return the method, or UNSPECIFIED
	 */
	public static CanopyMethod fromString(String t)
	{
		for (CanopyMethod m: CanopyMethod.values())
		{
			// equalsIgnoreCase(null) is false, so a null name falls through to UNSPECIFIED.
			if (m.toString().equalsIgnoreCase(t))
			{
				return m;
			}
		}
		// Aliases checked only after no English name matched: "SMA" gives SIMPLE and "Gridded SMA"
		// gives GRIDDED_SIMPLE.
		if ("SMA".equalsIgnoreCase(t))
		{
			return SIMPLE;
		}
		else if ("Gridded SMA".equalsIgnoreCase(t))
		{
			return GRIDDED_SIMPLE;
		}

		return UNSPECIFIED;
	}
	
	/**
	 * Finds an enum for a given localized string.
	 * 
	 * @param t  the localized name of the method
	 * @return the method, or UNSPECIFIED
	 */
	public static CanopyMethod fromDisplayString(String t)
	{
		for (CanopyMethod m: CanopyMethod.values())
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
	 * Gets the translated or English name for display.
	 * 
	 * @return the localized and English name
	 */
	public String getDisplayString()
	{
		return Messages.getString(lookupKey);
	}
	
	/**
	 * Associates an index with this canopy method to indicate "natural order".
	 */
	public static int getNaturalOrder(CanopyMethod m)
	{
		// NONE and UNSPECIFIED both map to -1, which places them ahead of every ordered method in
		// sortMethods().
		switch (m)
		{
			case DYNAMIC:              return 0;
			case SIMPLE:               return 1;		
			case GRIDDED_SIMPLE:       return 2;

			default:
				return -1;
		}
	}

	/**
	 * Sorts a list of canopy methods into the "natural" order:
	 * Dynamic, Simple, Gridded Simple.
	 * 
	 * @param unsorted the original list
	 * 
	 * @return the sorted list
	 */
	public static List sortMethods(List unsorted)
	{
		List sorted = new ArrayList();

		// A null or empty input yields a new empty list, never null.
		if (unsorted == null || unsorted.size() < 1)
		{
			return sorted;
		}
		
		// This is an insertion sort: each method goes before the first entry with a higher order,
		// so methods with equal order keep their input order. Example: [SIMPLE, NONE, DYNAMIC]
		// becomes [NONE, DYNAMIC, SIMPLE].
		sorted.add((CanopyMethod)unsorted.get(0));
		for (int i = 1; i < unsorted.size(); i++)
		{
			CanopyMethod method = (CanopyMethod)unsorted.get(i);
			int m = CanopyMethod.getNaturalOrder(method);
			boolean inserted = false;
			for (int j = 0; j < sorted.size(); j++)
			{
				if (m < CanopyMethod.getNaturalOrder((CanopyMethod)sorted.get(j)))
				{
					sorted.add(j, method);
					inserted = true;
					break;
				}
			}
			if (!inserted)
			{
				sorted.add(method);
			}
		}
		
		return sorted;
	}
	
	/**
	 * Sorts all known canopy methods (strings), with none first.
	 *
	 * @return the sorted and localized list
	 */
	public static Vector getDisplayStrings()
	{
		Vector result = new Vector(values().length);
		
		// Collects every method except NONE and UNSPECIFIED. Adding a new constant adds it here
		// automatically.
		for (CanopyMethod method: EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED)))
		{
			result.add(method.getDisplayString());
		}
		Collections.sort(result, DataUtil.getNameComparator());
		
		// NONE is inserted after sorting so it always comes first whatever its localized text.
		result.add(0, NONE.getDisplayString());
		
		return result;
	}

	/**
	 * Sorts the given list of canopy methods (strings), with none first.
	 * 
	 * @param list a list of canopy methods
	 *
	 * @return the sorted and localized list
	 */
	public static Vector getDisplayStrings(List list)
	{
		Vector result = new Vector();
		// An element that is not a CanopyMethod throws ClassCastException.
		for (CanopyMethod method: (List<CanopyMethod>)list)
		{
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
	
	@Override
	public ComputationMethodCategory category ()
	{
		return ComputationMethodCategory.CANOPY;
	}
	
	/**
	 * Generates the canopy method parameter for a given type and interval.
	 *
	 * @param method    the canopy method
	 * @param name    of the element
	 * @param aDataInterval  the data interval parameter
	 * 
	 * @return the canopy method parameter, or null for the none method
	 */
	public static Parameter2 getMethodParameter (final CanopyMethod method, final String name, final int aDataInterval)
	{
		Parameter2 pst = null;
		
		switch (method)
		{
			case DYNAMIC:
			{
				pst = CanopyElement.findParameter (name, aDataInterval);
				break;
			}
			
			case SIMPLE:
			{
				pst = SimpleCanopy.findParameter (name, aDataInterval);
				break;
			}
			
			case GRIDDED_SIMPLE:
			{
				pst = GriddedCanopy.findParameter (name, aDataInterval);
				break;
			}
			
			// NONE has no method parameter, so the result is null. Callers must handle null.
			case NONE:
			{
				break;
			}
			
			// UNSPECIFIED reaches here and throws IllegalArgumentException.
			default:
		   {
			   throw new IllegalArgumentException ("method = " + method.toString());
		   }
		}
		
		return pst;
	}
}
