/*
 * Names the four ways an adjustment can be applied and converts text back to a type, matching
 * either the fixed label through fromString or the localized text through fromDisplayString.
 */
package hms.model.forecast;

import hms.Messages;

public enum AdjustmentType {
	FACTOR("Factor", "AdjustmentType_Factor"), INCREMENT("Increment", "AdjustmentType_Increment"), NONE("No Adjustment", "AdjustmentType_None"), VALUE("Value", "AdjustmentType_Value");

	private String label;
	private String displayKey;

	private AdjustmentType(String name, String key) {
		this.label = name;
		this.displayKey = key;
	}

	/**
	 * The localized text is looked up through Messages with the key given at construction.
	 */
	public String getDisplayString() {
		return Messages.getString(this.displayKey);
	}

	public static AdjustmentType fromDisplayString(String value) {
		AdjustmentType[] values = values();
		for (int i = 0; i < values.length; ++i) {
			if (values[i].getDisplayString().equalsIgnoreCase(value)) {
				return values[i];
			}
		}

		// Text matching no display string, null included, falls back to VALUE instead of failing.
		return VALUE;
	}

	@Override
	public String toString() {
		return this.label;
	}

	public static AdjustmentType fromString(String name) {
		AdjustmentType[] values = values();
		for (int i = 0; i < values.length; ++i) {
			if (values[i].toString().equalsIgnoreCase(name)) {
				return values[i];
			}
		}

		// Same fallback: an unknown label such as "Scale" yields VALUE.
		return VALUE;
	}
}
