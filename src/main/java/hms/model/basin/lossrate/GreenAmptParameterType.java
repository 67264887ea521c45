/*
 * Defines the Green-Ampt loss parameters as an enum implementing ParameterType. Each constant
 * pairs an internal name, a Messages key for its label and a natural order index. The constructor
 * builds a no-blanks form of the name once, and fromNoBlanksString matches on that form.
 * getDisplayString resolves the label through Messages and can prefix the method name.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum GreenAmptParameterType implements ParameterType {

	INITIAL_CONTENT("Initial Content", "GAInitialContentKey", 0),
	INITIAL_CONTENT_SF("Initial Content Scale Factor", "GAInitialContent_SFKey", 1),
	SATURATED_CONTENT("Saturated Content", "GASaturatedContentKey", 2),
	SATURATED_CONTENT_SF("Saturated Content Scale Factor", "GASaturatedContent_SFKey", 3),
	WETTING_FRONT_SUCTION("Wetting Front Suction", "GAWettingFrontSuctionKey", 4),
	WETTING_FRONT_SUCTION_SF("Wetting Front Suction Scale Factor", "GAWettingFrontSuction_SFKey", 5),
	HYDRAULIC_CONDUCTIVITY("Hydraulic Conductivity", "GAHydraulicConductivityKey", 6),
	HYDRAULIC_CONDUCTIVITY_SF("Hydraulic Conductivity Scale Factor", "GAHydraulicConductivity_SFKey", 7),
	PERCENT_IMPERVIOUS("Percent Impervious Area", "GAPercentImperviousKey", 8),
	
	/**
	 * UNDEFINED carries index -1 and is what fromNoBlanksString falls back to, so a lookup never
	 * returns null.
	 */
	UNDEFINED ("Undefined", "UndefinedParameterKey", -1);
	
	private String displayName;
	private String displayKey;
	private String noBlanksText;
	private int naturalOrderIndex;
	
	private GreenAmptParameterType(String name, String key, int index) {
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
		// With includeMethod true the result reads as the LAM_Name message text, then " - ", then
		// the parameter's own message text; with false it is only the parameter text.
		String prefix = includeMethod ? Messages.getString("LAM_Name") + " - " : "";
		return prefix.concat(Messages.getString(displayKey));
	}

	@Override
	public ComputationMethod method() {
		return LossRateMethod.GREEN_AMPT;
	}

	/**
	 * Scans the constants in declaration order and compares ignoring case, so any casing of a
	 * stored no-blanks name matches. A null or unknown name matches nothing, because
	 * equalsIgnoreCase(null) is false, and the result is UNDEFINED.
	 */
	public static GreenAmptParameterType fromNoBlanksString(String name) {
		for (GreenAmptParameterType param : GreenAmptParameterType.values()) {
			if (param.noBlanksName().equalsIgnoreCase(name)) {
				return param;
			}
		}
		return UNDEFINED;
	}
	
}
