/*
 * Defines the parameter types for the INITIAL_CONSTANT loss method: initial loss, constant rate,
 * their scale factors and percent impervious area, plus UNDEFINED. Each constant stores an
 * internal name, a Messages key and a natural order index. The constructor derives a no-blanks
 * name that fromNoBlanksString matches ignoring case.
 */
package hms.model.basin.lossrate;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum InitialConstantParameterType implements ParameterType {

	INITIAL_LOSS("Initial Loss", "ICInitialLossKey", 0),
	INITIAL_LOSS_SF("Initial Loss Scale Factor", "ICInitialLoss_SFKey", 1),
	CONSTANT_LOSS_RATE("Constant Loss Rate", "ICConstantRateKey", 2),
	/**
	 * The internal name here is "Constant Rate Scale Factor", not the constant's identifier, so a
	 * string lookup must use that wording.
	 */
	CONSTANT_LOSS_RATE_SF("Constant Rate Scale Factor", "ICConstantRate_SFKey", 3),
	PERCENT_IMPERVIOUS("Percent Impervious Area", "ICPercentImperviousKey", 4),
	
	UNDEFINED ("Undefined", "UndefinedParameterKey", -1);

	private String displayName;
	private String displayKey;
	private String noBlanksText;
	private int naturalOrderIndex;
	
	private InitialConstantParameterType(String name, String key, int index) {
		displayName = name;
		displayKey = key;
		naturalOrderIndex = index;
		noBlanksText = StringUtil.removeSpacesFromString(name);
	}
	
	/* (non-Javadoc)
	 * @see hms.model.ParameterType#internalName()
	 */
	@Override
	public String internalName() {
		return displayName;
	}
	
	public String noBlanksName() {
		return noBlanksText;
	}

	/* (non-Javadoc)
	 * @see hms.model.ParameterType#getDisplayString(boolean)
	 */
	@Override
	public String getDisplayString(boolean includeComputationMethod) {
		// The prefix uses the LIC_Name message; with the flag false, only the parameter's own
		// message text is returned.
		String prefix = includeComputationMethod ? Messages.getString("LIC_Name") + " - " : "";
		return prefix.concat(Messages.getString(displayKey));
	}

	/* (non-Javadoc)
	 * @see hms.model.ParameterType#getNaturalOrderIndex()
	 */
	@Override
	public int getNaturalOrderIndex() {
		return naturalOrderIndex;
	}

	/* (non-Javadoc)
	 * @see hms.model.ParameterType#method()
	 */
	@Override
	public ComputationMethod method() {
		return LossRateMethod.INITIAL_CONSTANT;
	}

	/**
	 * Declaration order decides which constant wins on a match. A null name never matches, so it
	 * yields UNDEFINED.
	 */
	public static InitialConstantParameterType fromNoBlanksString(String name) {
		for (InitialConstantParameterType param : InitialConstantParameterType.values()) {
			if (param.noBlanksName().equalsIgnoreCase(name)) {
				return param;
			}
		}
		return UNDEFINED;
	}
		
	
}
