/*
 * Radiation kinds with coded names for files and message keys for display text.
 */
package hms.model.met.radiation;

import hms.Messages;

public enum RadiationType {
	
	LONG_WAVE("Long-Wave", "Long-Wave_DisplayID"), 
	SHORT_WAVE("Short-Wave", "Short-Wave_DisplayID"),
	UNDEFINED("Undefined", "Undefined");
	
	private String name;
	private String displayId;

	private RadiationType(String name, String displayId) {
		this.name = name;
		this.displayId = displayId;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Case-insensitive match on the coded name, so "short-wave" gives SHORT_WAVE; no match,
	 * including null, gives UNDEFINED.
	 */
	public static RadiationType fromString(String name) {
		RadiationType[] types = RadiationType.values();
		for (int i = 0; i < types.length; i++) {
			if (types[i].name.equalsIgnoreCase(name))
				return types[i];
		}
		
		return UNDEFINED;
	}
	
	public String displayString() {
		return Messages.getMessage(displayId);
	}
}
