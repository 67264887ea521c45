/*
 * Names the four parameters of the specified outflow reservoir routing, plus an UNDEFINED
 * fallback. Each constant carries a display name, a message key for its shown label and a natural
 * order index. It also derives a space-free name, which fromNoBlanksString matches to turn a
 * stored key back into a constant.
 */
package hms.model.basin.reservoir;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

/**
 * Parameters of the specified outflow reservoir routing.
 */
public enum SpecifiedOutflowRouteParameterType implements ParameterType{

	INITIAL_ELEVATION("Initial Elevation", "SOInitialReservoirElevationKey", 0),
	INITIAL_STORAGE("Initial Storage", "SOInitialReservoirStorageKey", 1),
	ALLOWABLE_DISCHARGE("Allowable Discharge", "SOAllowableDischargeKey", 2),
	STORAGE_CAPACITY("Storage Capacity", "SOStorageCapacityKey", 3),

	/**
	 * UNDEFINED's order of -1 lies outside the 0 to 3 of the real parameters.
	 */
	UNDEFINED("Undefined", "UndefinedParameterKey", -1);

	private String displayName, nameKey, noBlanks;
	private int naturalOrder;

	private SpecifiedOutflowRouteParameterType(String dn, String nk, int o){
		displayName = dn;
		nameKey = nk;
		naturalOrder = o;
		// Worked out once here, so each lookup compares against the stored string; "Allowable
		// Discharge" gives "AllowableDischarge".
		noBlanks = StringUtil.removeSpacesFromString(displayName);
	}

	public String internalName(){
		return displayName;
	}

	public String noBlanksName(){
		return noBlanks;
	}

	public int getNaturalOrderIndex(){
		return naturalOrder;
	}

	/**
	 * With addMethod set, the label is prefixed by the specified outflow method's display string
	 * and " - ".
	 */
	public String getDisplayString(boolean addMethod) {
		String s = "";
		if(addMethod)
			s += ReservoirRouteMethod.SPECIFIED_OUTFLOW.getDisplayString() + " - ";
		s+=Messages.getString(nameKey);
		return s;
	}

	public ComputationMethod method(){
		return ReservoirRouteMethod.SPECIFIED_OUTFLOW;
	}

	/**
	 * The type whose display name without spaces matches, ignoring case; UNDEFINED when none does.
	 */
	public static SpecifiedOutflowRouteParameterType fromNoBlanksString(String noBlanksString) {
		for(SpecifiedOutflowRouteParameterType t: values()){
			if(t.noBlanksName().equalsIgnoreCase(noBlanksString)) return t;
		}
		return UNDEFINED;
	}
}
