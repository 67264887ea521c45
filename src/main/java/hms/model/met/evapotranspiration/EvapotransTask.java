/*
 * Task owned by one EvapotransSettings: getSettings casts the owner back, and execute does
 * nothing.
 */
package hms.model.met.evapotranspiration;

import hms.model.met.SnowTaskBase;

public class EvapotransTask extends SnowTaskBase {
	public EvapotransTask(EvapotransSettings a_settings) {
		super(a_settings);
	}

	public EvapotransSettings getSettings() {
		return (EvapotransSettings)owner;
	}

	public void execute() {}
}
