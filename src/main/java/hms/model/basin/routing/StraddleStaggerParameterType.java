/*
 * Lists the parameters of the straddle-stagger routing method, each with a display name, a message
 * key for its localized label and a sort index, and maps saved names back to constants.
 */
package hms.model.basin.routing;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.StringUtil;

public enum StraddleStaggerParameterType implements ParameterType
{
	LAG("Lag", "SSRouteLagKey", 0), SPAN("Straddle Duration", "SSRouteDurationKey", 1), UNDEFINED("Undefined",
			"UndefinedParameterKey", -1);

	private String name;
	private String lookupKey;
	private String noBlanksValue;
	private int naturalOrder;

	StraddleStaggerParameterType(String name, String lookupKey, int naturalOrder)
	{
		this.name = name;
		this.lookupKey = lookupKey;
		this.naturalOrder = naturalOrder;
		// The no-blanks form is the display name with its spaces removed; fromNoBlanksString
		// compares against it.
		this.noBlanksValue = StringUtil.removeSpacesFromString(name);
	}

	public String internalName()
	{
		return name;
	}

	public String noBlanksName()
	{
		return noBlanksValue;
	}

	public int getNaturalOrderIndex()
	{
		return naturalOrder;
	}

	public String getDisplayString(boolean fullDescription)
	{
		String result = "";
		// The full form puts the method's own label and a dash in front of the parameter label.
		if (fullDescription == true)
		{
			result += Messages.getMessage("HSS_Name") + " - ";
		}
		return result.concat(Messages.getMessage(lookupKey));
	}

	public ComputationMethod method()
	{

		return RouteMethod.STRADDLE_STAGGER;
	}

	/**
	 * The comparison ignores case; a string matching no constant, including null, yields UNDEFINED
	 * rather than throwing.
	 */
	public static StraddleStaggerParameterType fromNoBlanksString(String str)
	{
		StraddleStaggerParameterType result = UNDEFINED;
		for (StraddleStaggerParameterType option : StraddleStaggerParameterType.values())
		{
			if (option.noBlanksName().equalsIgnoreCase(str))
			{
				result = option;
				break;
			}
		}
		return result;
	}
}
