/*
 * Lists the simple-surface parameters: initial storage, capacity, their two scale factors and
 * albedo, with natural-order indexes 0 to 4 and UNDEFINED at -1 as the fallback. Each carries a
 * label, a message key for display, and a space-stripped form of the label that fromNoBlanksString
 * matches case-insensitively.
 */
package hms.model.basin.surface;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.StringUtil;

public enum SimpleSurfaceParameterType implements ParameterType {
	INITIAL_STORAGE("Initial Surface Storage Percent", "SimSurfInitialSurfaceStorageKey", 0),
	INITIAL_STORAGE_SF("Initial Surface Storage Scale Factor","SimSurfInitialSurfaceStorage_SFKey", 1),
	STORAGE_CAPACITY("Surface Storage Capacity","SimSurfSurfaceStorageCapacityKey", 2),
	STORAGE_CAPACITY_SF("Surface Capacity Scale Factor","SimSurfSurfaceStorageCapacity_SFKey", 3),
	SURFACE_ALBEDO("Surface Albedo", "SimSurfSurfaceAlbedoKey", 4),
    UNDEFINED("Undefined", "UndefinedParameterKey", -1);
	private String label;
	private String noBlanksLabel;
	private String key;
	private int naturalOrderIndex;

    private SimpleSurfaceParameterType(String label, String key, int naturalOrder) {
		this.label = label;
		this.key = key;
		this.naturalOrderIndex = naturalOrder;
        this.noBlanksLabel = StringUtil.removeSpacesFromString(label);
	}

	public String internalName() {
		return label;
	}

    public String noBlanksName() {
        return noBlanksLabel;
    }

	public int getNaturalOrderIndex() {
		return naturalOrderIndex;
	}

	/**
	 * When includeMethod is set, the USM_Name message and a dash come before the parameter's own
	 * message.
	 */
	public String getDisplayString(boolean includeMethod) {
		String prefix = "";
		if (includeMethod) {
			prefix = Messages.getString("USM_Name") + " - ";
		}
		return prefix.concat(Messages.getString(key));
	}

	public ComputationMethod method() {
		return SurfaceMethod.SIMPLE;
	}

    /**
     * Example: "SurfaceAlbedo" or "surfacealbedo" gives SURFACE_ALBEDO; no match gives UNDEFINED.
     */
    public static SimpleSurfaceParameterType fromNoBlanksString(String noBlanksString) {
        for (SimpleSurfaceParameterType type : SimpleSurfaceParameterType.values()) {
            if (type.noBlanksName().equalsIgnoreCase(noBlanksString)) {
                return type;
            }
        }
        return UNDEFINED;
    }
}
