/*
 * Precipitation methods, each with an English display name, a resource key for its localized label
 * and a grid flag that only GRIDDED_PRECIP sets. Lookups match the English name or the localized
 * label case-insensitively. Text that matches no method maps to UNDEFINED_PRECIP.
 */
package hms.model.met.precip;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.Vector;

public enum PrecipMethod implements ComputationMethod {	
	FREQ_HYPOTHETICAL("Frequency Based Hypothetical", "Frequency_Name", false),
	GRIDDED_PRECIP("Gridded Precipitation", "Grid_Name", true),
	HMR_52("HMR-52", "HMR_Name", false),
	INVERSE_DISTANCE("Inverse Distance Squared", "Inverse_Name", false),
	NONE_PRECIP("No Precipitation", "No_Precip_Name", false),
	SCS_STORM("SCS Storm", "SCS_Name", false),
	SPECIFIED_AVERAGE("Specified Average", "Hyeto_Name", false),
	STANDARD_PROJECT("Standard Project Storm", "SPS_Name", false),
	WEIGHTED_GAGES("Weighted Gages", "Gages_Name", false),
	UNDEFINED_PRECIP("Undefined", "Undefined", false);
	
	private String displayName;
	private String resourceKey; // for i18n
	private boolean gridded = false;

	PrecipMethod(String name, String key, boolean isGrid) {
		displayName = name;
		resourceKey = key;
		gridded = isGrid;
	}
	
	public boolean isGridded() {
		return gridded;
	}

	@Override
	public String toString() {
		return displayName;
	}

	/**
	 * Matches the English name, so "scs storm" returns SCS_STORM.
	 */
	public static PrecipMethod fromString(String s) {
		for (int i = 0; i < values().length; i++)
			if (values()[i].displayName.equalsIgnoreCase(s)) {
				return values()[i];
			}
		return UNDEFINED_PRECIP;
	}
	
	/**
	 * Builds the localized labels of every method except UNDEFINED_PRECIP.
	 */
	public static Vector getDisplayStrings() {
		Vector items = new Vector();
		items.add(Messages.getString("Hyeto_Name"));
		items.add(Messages.getString("Gages_Name"));
		items.add(Messages.getString("Inverse_Name"));
		items.add(Messages.getString("Grid_Name"));
		items.add(Messages.getString("Frequency_Name"));
		items.add(Messages.getString("SCS_Name"));
		items.add(Messages.getString("SPS_Name"));
		items.add(Messages.getString("HMR_Name"));
		// Only the eight labels above are sorted by name.
		Collections.sort(items, DataUtil.getNameComparator());
		// Inserted after the sort so that No Precipitation always comes first.
		items.add(0, Messages.getString("No_Precip_Name"));
		return items;
	}
	
	@Override
	public String getDisplayString() {
		return Messages.getString(resourceKey);
	}
	

	/**
	 * Compares with the localized labels, not the English names; s must not be null, because the
	 * call is made on it.
	 */
	public static PrecipMethod fromDisplayString(String s) {
		for (PrecipMethod mt : PrecipMethod.values()) {
			if (s.equalsIgnoreCase(Messages.getString(mt.resourceKey)))
				return mt;
		}
		return PrecipMethod.UNDEFINED_PRECIP;
	}

	@Override
	public ComputationMethodCategory category() {
		return ComputationMethodCategory.PRECIP;
	}
}
