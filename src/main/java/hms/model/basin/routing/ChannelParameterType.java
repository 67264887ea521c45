/*
 * Enumerates channel routing parameters. Each constant carries a label, a message resource key for
 * localised display text, the label with spaces removed for matching stored keys, and an index
 * used for natural ordering. Each constant also holds a route method that can be changed; since
 * enum constants are single shared instances, setting it affects every user of that constant and
 * changes the prefix that getDisplayString adds.
 */
package hms.model.basin.routing;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.StringUtil;

public enum ChannelParameterType implements ParameterType {
	/**
	 * The third argument is the natural order index, which differs from declaration order;
	 * UNDEFINED uses -1.
	 */
	BOTTOM_WIDTH("Bottom Width", "ChannelBottomWidthKey", 0), DIAMETER(
			"Diameter", "ChannelDiameterKey", 1), ENERGY_SLOPE(
			"Energy Slope", "ChannelEnergySlopeKey", 8), LEFT_MANNINGS_N(
			"Left Mannings n", "ChannelLeftManningsNKey", 4), LENGTH("Length",
			"ChannelLengthKey", 9), MANNINGS_N("Mannings n",
			"ChannelManningsNKey", 5), N_VALUE_RATIO("Ratio of n values",
			"ChannelNValueRatioKey", 7), NUMBER_STEPS("Number of Subreaches",
			"ChannelNumberStepsKey", 10), RIGHT_MANNINGS_N(
			"Right Mannings n", "ChannelRightManningsNKey", 6), SIDE_SLOPE(
			"Side Slope", "ChannelSideSlopeKey", 3), WIDTH("Width",
			"ChannelWidthKey", 2), UNDEFINED("Undefined",
			"UndefinedParameterKey", -1);
	private String label;
	private String resourceKey;
	private String noBlanksName;
	private int naturalOrderIndex;
	/**
	 * Starts as UNSPECIFIED_ROUTE for every constant and is changed only through setRouteMethod.
	 */
	private RouteMethod routeMethod;

	private ChannelParameterType(String aLabel, String aResourceKey, int anOrder) {
		label = aLabel;
		resourceKey = aResourceKey;
		naturalOrderIndex = anOrder;
		// Computed once, e.g. "Left Mannings n" becomes "LeftManningsn", the form
		// fromNoBlanksString compares against.
		noBlanksName = StringUtil.removeSpacesFromString(aLabel);
		routeMethod = RouteMethod.UNSPECIFIED_ROUTE;
	}

	@Override
	public String internalName() {
		return label;
	}

	public String noBlanksName() {
		return noBlanksName;
	}

	@Override
	public int getNaturalOrderIndex() {
		return naturalOrderIndex;
	}

	@Override
	public String getDisplayString(boolean includeMethod) {
		String aString = "";
		// The method prefix is added only when requested and when a real method is set, so both
		// ROUTE_NONE and UNSPECIFIED_ROUTE yield just the localised parameter name.
		if (includeMethod
				&& !routeMethod.equals(RouteMethod.ROUTE_NONE)
				&& !routeMethod
						.equals(RouteMethod.UNSPECIFIED_ROUTE))
			aString = routeMethod.getDisplayString() + " - ";
		return aString.concat(Messages.get(resourceKey));
	}

	@Override
	public ComputationMethod method() {
		return routeMethod;
	}

	public void setRouteMethod(RouteMethod aMethod) {
		routeMethod = aMethod;
	}

	/**
	 * Linear case-insensitive search on the space-free name; returns UNDEFINED when nothing
	 * matches, which includes a null argument, because equalsIgnoreCase(null) is false.
	 */
	public static ChannelParameterType fromNoBlanksString(String aString) {
		ChannelParameterType[] types = values();
		int length = types.length;
		int i = 0;
		do {
			if (i < length) {
				ChannelParameterType type = types[i];
				if (type.noBlanksName().equalsIgnoreCase(aString))
					return type;
				i++;
				continue;
			}
			return UNDEFINED;
		} while (true);
	}

}
