/*
 * A snow task whose parameter, name-change and reset callbacks all do nothing.
 */
package hms.model.met.snow;

import hms.ParameterValue;

public class SeriesListener extends SnowTask {
	public SeriesListener(SnowModelBase model) {
		super(model);
	}

	public void onParameterValue(ParameterValue value) {
	}

	public void onNameChanged(String name) {
	}

	public void onReset() {
	}
}
