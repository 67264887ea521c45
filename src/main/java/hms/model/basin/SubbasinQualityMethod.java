package hms.model.basin;

import hms.Messages;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * SubbasinQualityMethod is an enumeration of possible quality forcing for
 * Subbasin components.
 */
public enum SubbasinQualityMethod
{
	/**
	 * label is the persisted form matched by fromString, ignoring case; resourceKey selects the
	 * localized display string.
	 */
	GAGE("Gage", "QSC_Name"),
	UNIFORM("Uniform", "QCC_Name"),
	ZERO("Zero", "QNN_Name"),
	UNSPECIFIED("Unspecified", "");

	private String label;
	private String resourceKey;

	/**
	 * Constructor.
	 * @param label The value as would persist to disk
	 * @param resourceKey The key used to look up localized value
	 */
	private SubbasinQualityMethod(final String label, final String resourceKey)
	{
		this.label = label;
		this.resourceKey = resourceKey;
	}

	/**
	 * <p/>Returns a Vector of localized Strings, sorted, with ZERO first and UNSPECIFIED left out.</p>
	 * @return java.util.Vector of localized strings
	 */
	public static java.util.Vector getDisplayStrings()
	{
		// Sorted with the collator, then ZERO is inserted at index 0 so it stays first in every
		// locale.
		Vector v = new Vector(values().length);
		Iterator it = EnumSet.complementOf(EnumSet.of(ZERO, UNSPECIFIED)).iterator();
		while (it.hasNext())
		{
			SubbasinQualityMethod m = (SubbasinQualityMethod)it.next();
			v.add(m.getDisplayString());
		}
		Collections.sort(v, DataUtil.getNameComparator());
		v.add(0, ZERO.getDisplayString());
		return v;
	}

	/**
	 * <p/>Returns the String to be displayed on a screen, printout, etc. - ie localized</p>
	 * @return java.lang.String of this enum - ie localized value
	 */
	public String getDisplayString()
	{
		return Messages.getString(resourceKey);
	}

	/**
	 * <p/>Get the correct enum from the given display string. <p>This method compares each Enum's
	 * <code>{@link #getDisplayString()}</code> to the incoming String - ie case insensitive.</p>
	 * @param str java.lang.String to compare against
	 * @return hms.model.basin.SubbasinQualityMethod Enum corresponding to the given String; UNSPECIFIED if no Enum can be found
	 */
	public static SubbasinQualityMethod fromDisplayString(final String str)
	{
		SubbasinQualityMethod[] enums = values();
		for (int i = 0; i < enums.length; ++i)
		{
			// The first match in declaration order wins; null never matches and yields
			// UNSPECIFIED.
			if(enums[i].getDisplayString().equalsIgnoreCase(str))
				return enums[i];
		}
		return UNSPECIFIED;
	}

	/**
	 * <p/>Returns the String to be used for any string content to persist a save or to
	 * be used to communicate between modules - ie not localized.</p>
	 * @return java.lang.String of this enum
	 */
	@Override
	public String toString()
	{
		return label;
	}

	/**
	 * <p/>Get the correct enum from the given String. <p>This method compares each Enum's
	 * <code>toString()</code> to the incoming String - ie case insensitive.</p>
	 * @param str java.lang.String to compare against
	 * @return hms.model.basin.SubbasinQualityMethod Enum corresponding to the given String; UNSPECIFIED if no Enum can be found
	 */
	public static SubbasinQualityMethod fromString(final String str)
	{
		SubbasinQualityMethod[] enums = values();
		for (int i = 0; i < enums.length; ++i)
		{
			// Matches the persisted label; null yields UNSPECIFIED.
			if(enums[i].toString().equalsIgnoreCase(str))
				return enums[i];
		}
		return UNSPECIFIED;
	}
}
