/*
 * Enumerates the controlled-outflow reservoir parameters, each holding a display name, a message
 * key and a natural order index. A space-free form of the display name is built once in the
 * constructor by a StringUtil helper, and fromNoBlanksString uses it to map stored text back to a
 * constant, with UNDEFINED as the fallback.
 */
package hms.model.basin.reservoir;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum ControlledOutflowRouteParameterType implements ParameterType{
	
	/**
	 * Declaration order is not the natural order: storage has index 1 and sorts before outflow
	 * (2), and UNDEFINED uses -1.
	 */
	INITIAL_ELEVATION("Initial Elevation", "COInitialReservoirElevationKey", 0),
	INITIAL_OUTFLOW("Initial Outflow", "COInitialReservoirOutflowKey", 2),
	INITIAL_STORAGE("Initial Storage", "COInitialReservoirStorageKey", 1),
	
	UNDEFINED("Undefined", "UndefinedParameterKey", -1);
	
	private String displayName, nameKey, noBlanks;
	private int naturalOrder;
	
	private ControlledOutflowRouteParameterType(String dn, String nk, int o){
		displayName = dn;
		nameKey = nk;
		naturalOrder = o;
		noBlanks = StringUtil.removeSpacesFromString(displayName);
	}
	
	/**
	 * Returns the display name with its spaces; noBlanksName gives the space-free form used for
	 * lookup.
	 */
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
	 * Return a string suitable for display that identifies this parameter.
	 * @param addMethod whether to prefix the method name
	 */
	
	public String getDisplayString(boolean addMethod) {
		// Both parts come from Messages: with addMethod the CO_Name text and " - " are followed by
		// the text for this constant's key, otherwise only the key's text is returned.
		String s = "";
		if(addMethod)
			s += Messages.getString("CO_Name") + " - ";
		s+=Messages.getString(nameKey);
		return s;
	}

	
	public ComputationMethod method(){
		return ReservoirRouteMethod.CONTROLLED_OUTFLOW;
	}

	
	public static ControlledOutflowRouteParameterType fromNoBlanksString(String noBlanksString) {
		
		for(ControlledOutflowRouteParameterType t: values()){
			// Matching ignores case, and the first match in declaration order wins; a null
			// argument matches nothing and yields UNDEFINED.
			if(t.noBlanksName().equalsIgnoreCase(noBlanksString)) return t;
		}
		return UNDEFINED;
	}

}
