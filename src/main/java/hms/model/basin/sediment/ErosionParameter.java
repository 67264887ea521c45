/*
 * Describes the four settable gridded RHEM parameters plus UNDEFINED. Each carries an internal
 * name, a message key for its label and a natural order index; UNDEFINED uses -1 and the others
 * use 0 to 3. Every constant reports GRIDDED_RHEM as its method.
 */
package hms.model.basin.sediment;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ErosionParameter implements ParameterType {

	KC("Concentrated Flow Erosion Factor", "GriddedRHEM_KC", 1),
	KSS("Splash & Sheet Erosion Factor", "GriddedRHEM_KSS", 0),
	NUMBER_STEPS("Number of Steps", "GriddedRHEM_NumberSteps", 3),
	TAU_C("Critical Shear Stress", "GriddedRHEM_TAUC", 2),
	UNDEFINED("Undefined", "GriddedRHEM_Undefined", -1);

	private String displayName;
	private String identifier;
	private String lookupKey;
	private int naturalOrder;

	private ErosionParameter(String s, String s1, int i) {
		displayName = s;
		lookupKey = s1;
		naturalOrder = i;
		identifier = StringUtil.removeSpacesFromString(s);
	}

	@Override
	public String internalName() {
		return displayName;
	}

	@Override
	public int getNaturalOrderIndex() {
		return naturalOrder;
	}

	/**
	 * With flag true the label is prefixed by the method's display string and " - ", so KSS reads
	 * as the gridded RHEM text, " - ", then its own label. With false it is the looked-up label
	 * alone.
	 */
	@Override
	public String getDisplayString(boolean flag) {
		String s = "";
		if (flag)
			s = (new StringBuilder()).append(method().getDisplayString())
					.append(" - ").toString();
		s = s.concat(Messages.lookup(lookupKey));
		return s;
	}

	@Override
	public ComputationMethod method() {
		return ErosionMethod.GRIDDED_RHEM;
	}
}
