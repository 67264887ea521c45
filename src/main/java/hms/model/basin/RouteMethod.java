package hms.model.basin;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.basin.routing.LagRouting;
import hms.model.basin.routing.ModifiedPulsRoute;
import hms.model.basin.routing.MuskingumCungeRouting;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.routing.StraddleStaggerRouting;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * label is the persisted form returned by toString(); resourceKey selects the localized display
 * string. getNaturalOrder uses the ordinal, so reordering the constants changes that order.
 */
public enum RouteMethod implements ComputationMethod
{
	ROUTE_NONE("None", "HNN_Name"),
	KINEMATIC_WAVE_ROUTE("Kinematic Wave", "HKW_Name"),
	LAG("Lag", "HLG_Name"),
	MODIFIED_PULS("Modified Puls", "HMP_Name"),
	MUSKINGUM("Muskingum", "HMU_Name"),
	MUSKINGUM_CUNGE("Muskingum Cunge", "HMC_Name"),
	MUSK_CUNGE_8PT("Muskingum Cunge 8 Point", "MuskingumCunge8PointKey"),
	MUSK_CUNGE_STD("Muskingum Cunge Standard", "MuskingumCungeStandardKey"),
	STRADDLE_STAGGER("Straddle Stagger", "HSS_Name"),
	UNSPECIFIED_ROUTE("Unspecified", "UnspecifiedRouteKey");

	private String label;
	private String resourceKey;

	/**
	 * Constructor
	 */
	private RouteMethod(final String label, final String resourceKey)
	{
		this.label = label;
		this.resourceKey = resourceKey;
	}

	/**
	 * <p/>Returns a Vector of localized Strings, sorted, with ROUTE_NONE first.
	 * UNSPECIFIED_ROUTE, MUSK_CUNGE_STD and MUSK_CUNGE_8PT are left out.</p>
	 * @return java Vector of strings for this enum
	 */
	public static Vector getDisplayStrings()
	{
		// complementOf yields declaration order, which is then re-sorted with the collator.
		// ROUTE_NONE is inserted at index 0 after the sort, so it stays first in every locale.
		Vector v = new Vector(values().length);
		Iterator it = EnumSet.complementOf(EnumSet.of(ROUTE_NONE, UNSPECIFIED_ROUTE, MUSK_CUNGE_STD,
			MUSK_CUNGE_8PT)).iterator();
		while (it.hasNext())
		{
			RouteMethod m = (RouteMethod)it.next();
			v.add(m.getDisplayString());
		}
		Collections.sort(v, DataUtil.getNameComparator());
		v.add(0, ROUTE_NONE.getDisplayString());
		return v;
	}

	/**
	 * <p/>Returns the String to be displayed on a screen, printout, etc. - ie localized.</p>
	 * @return java.lang.String of this enum - ie localized value
	 */
	@Override
	public String getDisplayString()
	{
		return Messages.getString(resourceKey);
	}

	/**
	 * <p/>Get the correct enum from the given display string. <p>This method compares each Enum's
	 * <code>{@link #getDisplayString()}</code> to the incoming String - ie case insensitive.</p>
	 * @param str java.lang.String to compare against
	 * @return hms.model.basin.RouteMethod Enum corresponding to the given String; UNSPECIFIED_ROUTE if no Enum can be found
	 */
	public static RouteMethod fromDisplayString(final String str)
	{
		// The first match in declaration order wins. A null str never matches equalsIgnoreCase, so
		// it yields UNSPECIFIED_ROUTE.
		RouteMethod[] enums = values();
		for (int i = 0; i < enums.length; ++i)
		{
			if(enums[i].getDisplayString().equalsIgnoreCase(str))
				return enums[i];
		}
		return UNSPECIFIED_ROUTE;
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
	 * @return hms.model.basin.RouteMethod Enum corresponding to the given String; UNSPECIFIED_ROUTE if no Enum can be found
	 */
	public static RouteMethod fromString(final String str)
	{
		// Matches the persisted label, not the localized string; null also yields
		// UNSPECIFIED_ROUTE.
		RouteMethod[] enums = values();
		for (int i = 0; i < enums.length; ++i)
		{
			if(enums[i].toString().equalsIgnoreCase(str))
				return enums[i];
		}
		return UNSPECIFIED_ROUTE;
	}

	/**
	 *	<p>Convenience method to be used for comparisons. All RouteMethods have a
	 *	natural order which corresponds to the order of declaration in the class.
	 * @param rm hms.model.basin.RouteMethod
	 * @return int - the order for the given RouteMethod.
	 */
	public static int getNaturalOrder(final RouteMethod rm)
	{
		return rm.ordinal();
	}

	/**
	 * Returns the ComputationMethodCategory for this ComputationMethod.
	 * @return <code>ComputationMethodCategory</code> category used for ParameterType
	 */
	@Override
	public ComputationMethodCategory category()
	{
		return ComputationMethodCategory.CHANNEL_ROUTE;
	}

	/**
	 * Get a new Parameter2 -- as defined and required by the given RouteMethod.
	 * @param method the RouteMethod to get a particular Parameter2 for
	 * @param name the name of the Parameter for this RouteMethod, eg 4024_1 -- this matches the Object name to which this Paramater is to be attached
	 * @param parCount the number of required Parameters for this RouteMethod
	 * @return the correct Parameter for the given RouteMethod; null for ROUTE_NONE
	 * @throws IllegalArgumentException if no such Parameter can be returned for the given RouteMethod
	 */
	public static Parameter2 getMethodParameter(RouteMethod method, String name, int parCount)
	{
		Parameter2 parm = null;
		// A null method throws NullPointerException here. MUSK_CUNGE_8PT, MUSK_CUNGE_STD and
		// UNSPECIFIED_ROUTE reach default and throw. ROUTE_NONE returns null.
		switch(method)
		{	
			case ROUTE_NONE:
				break;
			case KINEMATIC_WAVE_ROUTE:
				parm = KinematicWaveRoute.findParameter(name, parCount);
				break;
			case LAG:
				parm = LagRouting.createParameter(name, parCount);
				break;
			case MODIFIED_PULS:
				parm = ModifiedPulsRoute.createParameter(name, parCount);
				break;
			case MUSKINGUM:
				parm = MuskingumRoute.createParameter(name, parCount);
				break;
			case MUSKINGUM_CUNGE:
				parm = MuskingumCungeRouting.findParameter(name, parCount);
				break;
			case STRADDLE_STAGGER:
				parm = StraddleStaggerRouting.findParameter(name, parCount);
				break;
			default:
				throw new IllegalArgumentException("method = " + method.toString());
		}
		return parm;
	}
}
