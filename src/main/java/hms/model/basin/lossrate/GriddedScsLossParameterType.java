/*
 * Defines the parameter types for the GRIDDED_SCS_LOSS method. Each constant maps to an internal
 * name, a Messages key shown under the LGS_Name method label, and a natural order index that can
 * differ from declaration order.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum GriddedScsLossParameterType implements ParameterType {

	/**
	 * This constant is declared first but has natural order index 1, while
	 * INITIAL_ABSTRACTION_RATIO has 0. Sorting by getNaturalOrderIndex therefore lists the ratio
	 * first, and ordinal() does not equal the index.
	 */
	POTENTIAL_RETENTION_SCALE_FACTOR ("Potential Retention Scale Factor", "GridSCSPotentialRetentionScaleFactorKey", 1), 
	INITIAL_ABSTRACTION_RATIO        ("Initial Abstraction Ratio", "GridSCSInitialAbstractionRatioKey", 0),
	
	UNDEFINED ("Undefined", "UndefinedParameterKey", -1);

	private String displayName;
	private String noBlanksText;
	private String displayKey;
	private int naturalOrderIndex;
	
	private GriddedScsLossParameterType(String name, String key, int index) {
		displayName = name;
		displayKey = key;
		naturalOrderIndex = index;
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
		String prefix = includeMethod ? Messages.getString("LGS_Name") + " - " : "";
		return prefix.concat(Messages.getString(displayKey));
	}

	@Override
	public ComputationMethod method() {
		return LossRateMethod.GRIDDED_SCS_LOSS;
	}
	
	/**
	 * Does a case-insensitive scan of values(); null or unknown names return UNDEFINED.
	 */
	public static GriddedScsLossParameterType fromNoBlanksString(String name) {
		for (GriddedScsLossParameterType param : GriddedScsLossParameterType.values()) {
			if (param.noBlanksName().equalsIgnoreCase(name)) {
				return param;
			}
		}
		return UNDEFINED;
	}
	
}
