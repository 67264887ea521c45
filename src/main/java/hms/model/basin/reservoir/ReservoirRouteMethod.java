package hms.model.basin.reservoir;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Vector;

/**
 * Reservoir Routing Method enumerator, used for data lists and loading and
 * saving the HMS project file.
 */
public enum ReservoirRouteMethod implements
	ComputationMethod{

	CONTROLLED_OUTFLOW("Controlled Outflow", 
			"ElementReservoir_RouteMethod_Structures"),
	MODIFIED_PULS("Modified Puls", 
			"ElementReservoir_RouteMethod_Curve"),
	NONE("None", 
			"ElementReservoir_RouteMethod_None"),
	SPECIFIED_OUTFLOW("Specified Outflow", 
			"ElementReservoir_RouteMethod_Specified"),
	/**
	 * UNSPECIFIED has an empty name key and is left out of the display list.
	 */
	UNSPECIFIED("Unspecified", "");

	/**Method name written to the project file */
	private String label;
	
	// key of the localized display name
	private String nameKey;
	
    /**Constructor showing label of method that is written to text files. */
	private ReservoirRouteMethod(String label, String nameKey){
		this.label = label;
		this.nameKey = nameKey;
	}

	/**
	 * Gets localized method name, suitable for data lists.
	 * Overrides {@link ComputationMethod#getDisplayString()}
	 * @return display String for this reservoir method
	 */
	@Override
	public String getDisplayString() {
		return Messages.getMessage(nameKey);
	}

	/**
	 * Gets localized method names for listing in a data list: the None
	 * method first, followed by the other methods, except Unspecified,
	 * in alphabetical order.
	 * @return String names of the routing methods
	 */
	@SuppressWarnings("unchecked")
	public static Vector getDisplayStrings() {
		Vector <String> returnVector = new Vector<String> (values().length);
		// NONE is kept out of the sort so it can be put in front as the first entry.
		EnumSet <ReservoirRouteMethod> currentSet = EnumSet.complementOf(
					EnumSet.of(NONE, UNSPECIFIED));
		for (ReservoirRouteMethod method : currentSet) {
	        returnVector.add (method.getDisplayString());
		}
		// give this list an alphabetical order
		Collections.sort(returnVector, DataUtil.getNameComparator());
		// place null method at the front, so it acts as a header for the list
		returnVector.add(0, ReservoirRouteMethod.NONE.getDisplayString());
		return returnVector;
	}
	
	/**
	 * Matches against the localized display names, ignoring case, and returns UNSPECIFIED when
	 * nothing matches.
	 */
	public static ReservoirRouteMethod fromDisplayString(String displayName) {
		ReservoirRouteMethod result = UNSPECIFIED;
		for (int j = 0; j < values().length; j++) {
	        ReservoirRouteMethod model = ReservoirRouteMethod.values()[j];
	        if (model.getDisplayString().equalsIgnoreCase(displayName)) {
                result = ReservoirRouteMethod.values()[j];
                break;
	        }
		}
		return result;
	}
	  

	/**Returns the reservoir method name as written to the project file.*/
	@Override
	public String toString() {
	    return label;
	}

	/**
	 * Gets instance of ReservoirRouteMethod associated with the given label
	 * @param theString internal name associated with a ReservoirRouteMethod value
	 * @return enumerator instance associated with internal name; otherwise
	 * returns UNSPECIFIED if name does not exist in the list.
	 */
	public static ReservoirRouteMethod fromString(String theString) {
		ReservoirRouteMethod result = UNSPECIFIED; // for undefined
		for (int j = 0; j < values().length; j++) {
			ReservoirRouteMethod model = ReservoirRouteMethod.values()[j];
			if (model.toString().equalsIgnoreCase(theString)) {
				result = ReservoirRouteMethod.values()[j];
				break;
			}
		}
		return result;
	}

	/**
	 * Returns ComputationMethodCategory.RESERVOIR.
	 * @return ComputationMethodCategory.RESERVOIR
	 */
	@Override
	public ComputationMethodCategory category() {
		return ComputationMethodCategory.RESERVOIR;
	}
	
	/**
	 * Gets the Parameter2 instance of the given routing method.
	 * The None method returns null.
	 * @param method known ReservoirRouteMethod method name
	 * @param projectFileParameterName String for project file parameter
	 * @param parameterIndex index value for project file parameter
	 * @return Parameter2 instance of the method's route class, or null
	 * @throws IllegalArgumentException if given method is not supported
	 */
	public static Parameter2 getMethodParameter(ReservoirRouteMethod method,
			String projectFileParameterName,
			int parameterIndex) {
		Parameter2 nextParameter2 = null;
		switch(method){
		case CONTROLLED_OUTFLOW:
			nextParameter2 = ControlledOutflowRoute.createParameter(projectFileParameterName,
					parameterIndex);
			break;
		case MODIFIED_PULS:
			nextParameter2 = PulsReservoirRoute.findParameter(projectFileParameterName,
					parameterIndex);
			break;
		case NONE:
			nextParameter2 = null;
			break;
		case SPECIFIED_OUTFLOW:
			nextParameter2 = SpecifiedOutflowRoute.createParameter(projectFileParameterName,
					parameterIndex);
			break;
		// UNSPECIFIED reaches this branch and throws.
		default:
			throw new IllegalArgumentException("method = " + method.toString());
		}
		return nextParameter2;
	}

}
