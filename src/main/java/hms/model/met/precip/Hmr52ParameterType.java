/*
 * Parameters of the HMR-52 precipitation method. Each has a spaced name, a resource key for its
 * localized label and a sort position, and can be looked up by its name with spaces removed.
 */
package hms.model.met.precip;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum Hmr52ParameterType implements ParameterType {

	CENTER_X_COORD("Storm Center X-coordinate", "Hmr52_StormCenterXcoord", 3), 
	CENTER_Y_COORD("Storm Center Y-coordinate", "Hmr52_StormCenterYcoord", 4), 
	PREFERRED_ORIENTATION("Preferred Orientation", "Hmr52_PreferredOrientation", 7),
	RATIO_1_TO_6_HOUR("1 to 6-hour ratio", "Hmr52_1to6HourRatio", 6), 
	STORM_AREA("Storm Area", "Hmr52_StormArea", 0), 
	STORM_ORIENTATION("Storm Orientation", "Hmr52_StormOrientation", 1), 
	/**
	 * Sort position -1, and the result of fromNoBlanksString when no name matches.
	 */
	UNDEFINED("Undefined", "UndefinedParameterKey", -1);

	private String internalName;
	private String noBlanksKey;
	private String resourceKey; // for i18n
	private int naturalOrder; // used for sorted order

	Hmr52ParameterType(String rep, String r, int n) {
		internalName = rep;
		resourceKey = r;
		naturalOrder = n;
		// Derived from the spaced name, so for example "Storm Area" gives "StormArea".
		noBlanksKey = StringUtil.removeSpacesFromString(rep);
	}

	@Override
	public String internalName() {
		return internalName;
	}

	public String noBlanksName() {
		return noBlanksKey;
	}
	
	@Override
	public int getNaturalOrderIndex() {
		return naturalOrder;
	}

	@Override
	public String getDisplayString(boolean qualified) {
		// When qualified, the localized method name and " - " are placed before the localized
		// parameter label.
		String s = (qualified ? Messages.getString("HMR_Name") + " - " : "");
		return s.concat(Messages.getString(resourceKey));
	}

	@Override
	public ComputationMethod method() {
		return PrecipMethod.HMR_52;
	}

	/**
	 * Case-insensitive, so "stormarea" returns STORM_AREA.
	 */
	public static Hmr52ParameterType fromNoBlanksString(String s) {
		for (Hmr52ParameterType hpt : Hmr52ParameterType.values()) {
			if (hpt.noBlanksName().equalsIgnoreCase(s))
				return hpt;
		}
		return UNDEFINED;
	}


}
