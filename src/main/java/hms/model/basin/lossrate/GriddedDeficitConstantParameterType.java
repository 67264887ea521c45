/*
 * Defines the parameter types for the GRIDDED_DEFICIT_CONSTANT loss method. Each constant holds an
 * internal name, a Messages key and a natural order index, plus a no-blanks copy of the name used
 * for string lookup. getDisplayString can prefix the LGD_Name label to the parameter's message
 * text.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum GriddedDeficitConstantParameterType implements ParameterType {

	INITIAL_DEFICIT_SCALE ("Initial Deficit Scale", "GridDCInitialDeficitScaleKey", 0),
	MAXIMUM_DEFICIT_SCALE ("Maximum Deficit Scale", "GridDCMaximumDeficitScaleKey", 1),
	PERCOLATION_RATE_SCALE("Percolation Rate Scale", "GridDCPercRateScaleKey", 2),
	IMPERVIOUS_AREA_SCALE ("Impervious Area Scale", "GridDCImperviousScaleKey", 3),
	
	UNDEFINED ("Undefined", "UndefinedParameterKey", -1);

	private String displayName;
	private String noBlanksText;
	private String displayKey;
	private int naturalOrderIndex;
	
	private GriddedDeficitConstantParameterType(String name, String key, int index) {
		displayName = name;
		displayKey = key;
		naturalOrderIndex = index;
		// This is derived once per constant when the enum initializes, so noBlanksName() is a
		// plain field read and fromNoBlanksString does no string building per entry.
		noBlanksText = StringUtil.removeSpacesFromString(name);
	}
	
	@Override
	public String internalName() {
		return displayName;
	}
	
	public String noBlanksName() {
		return noBlanksText;
	}
	
	@Override
	public int getNaturalOrderIndex() {
		return naturalOrderIndex;
	}
	
	@Override
	public String getDisplayString(boolean includeMethod) {
		String prefix = includeMethod ? Messages.getString("LGD_Name") + " - " : "";
		return prefix.concat(Messages.getString(displayKey));
	}

	@Override
	public ComputationMethod method() {
		return LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
	}

	/**
	 * The first case-insensitive match in declaration order wins; null or unmatched input falls
	 * through to UNDEFINED rather than null.
	 */
	public static GriddedDeficitConstantParameterType fromNoBlanksString(String name) {
		for (GriddedDeficitConstantParameterType param : GriddedDeficitConstantParameterType.values()) {
			if (param.noBlanksName().equalsIgnoreCase(name)) {
				return param;
			}
		}
		return UNDEFINED;
	}
	
}
