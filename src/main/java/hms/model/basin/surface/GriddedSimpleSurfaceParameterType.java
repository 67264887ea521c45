/*
 * Lists the gridded simple-surface parameters, each with a label, a message key and a
 * natural-order index, plus UNDEFINED with index -1 as the fallback. The label with spaces removed
 * is computed once in the constructor and is what fromNoBlanksString compares against.
 */
package hms.model.basin.surface;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum GriddedSimpleSurfaceParameterType implements ParameterType {
	INITIAL_STORAGE("Initial Surface Storage Percent", "GridSurfInitialSurfaceStorageKey", 0),
	UNDEFINED("Undefined", "UndefinedParameterKey", -1);

	private String label;
	private String noBlanksLabel;
	private String key;
	private int naturalOrderIndex;

    GriddedSimpleSurfaceParameterType(String label, String key, int naturalOrder) {
		this.label = label;
		this.key = key;
		this.naturalOrderIndex = naturalOrder;
        this.noBlanksLabel = StringUtil.removeSpacesFromString(label);
	}

	public String internalName() {
		return this.label;
	}

    public String noBlanksName() {
        return this.noBlanksLabel;
    }

	public int getNaturalOrderIndex() {
		return naturalOrderIndex;
	}

	/**
	 * When includeMethod is set, the USG_Name message and a dash come before the parameter's own
	 * message.
	 */
	public String getDisplayString(boolean includeMethod) {
		String prefix = "";
		if (includeMethod) {
			prefix = Messages.getString("USG_Name") + " - ";
		}
		return prefix.concat(Messages.getString(this.key));
	}

	public ComputationMethod method() {
		return SurfaceMethod.GRIDDED_SIMPLE;
	}

    /**
     * Case-insensitive match against the space-stripped label. Example:
     * "initialsurfacestoragepercent" gives INITIAL_STORAGE; any other input, including null, gives
     * UNDEFINED.
     */
    public static GriddedSimpleSurfaceParameterType fromNoBlanksString(String noBlanksString) { 
        for (GriddedSimpleSurfaceParameterType param : GriddedSimpleSurfaceParameterType.values()) {
            if (param.noBlanksName().equalsIgnoreCase(noBlanksString)) {
                return param;
            }
        }
        return UNDEFINED;
    }    
}
