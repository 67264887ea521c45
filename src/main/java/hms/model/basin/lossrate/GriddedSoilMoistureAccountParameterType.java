/*
 * Defines the parameter types for the GRIDDED_SOIL_MOISTURE_ACCOUNT loss method: three
 * initial-storage percentages plus an UNDEFINED fallback. Each has an internal name, a Messages
 * key and a natural order index that follows declaration order.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum GriddedSoilMoistureAccountParameterType implements ParameterType {

	SOIL_INITIAL_STORAGE("Initial Soil Storage Percent", "GridSMAInitialSoilStorageKey", 0),
	GW1_INITIAL_STORAGE("Initial Gw1 Storage Percent", "GridSMAInitialGw1StorageKey", 1),
	GW2_INITIAL_STORAGE("Initial Gw2 Storage Percent", "GridSMAInitialGw2StorageKey", 2),
	
	UNDEFINED ("Undefined", "UndefinedParameterKey", -1);

	private String displayName;
	private String noBlanksText;
	private String displayKey;
	private int naturalOrderIndex;
	
	private GriddedSoilMoistureAccountParameterType(String name, String key, int index) {
		displayName = name;
		displayKey = key;
		naturalOrderIndex = index;
		// This is built from the internal name, not the constant name, so fromNoBlanksString keys
		// off the internal name's text rather than identifiers like SOIL_INITIAL_STORAGE.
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
		// The method prefix is the LGM_Name message followed by " - "; the rest is the text for
		// this constant's own key.
		String prefix = includeMethod ? Messages.getString("LGM_Name") + " - " : "";
		return prefix.concat(Messages.getString(displayKey));
	}

	@Override
	public ComputationMethod method() {
		return LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
	}

	public static GriddedSoilMoistureAccountParameterType fromNoBlanksString(String name) {
		for (GriddedSoilMoistureAccountParameterType param : GriddedSoilMoistureAccountParameterType.values()) {
			if (param.noBlanksName().equalsIgnoreCase(name)) {
				return param;
			}
		}
		return UNDEFINED;
	}
	
}
