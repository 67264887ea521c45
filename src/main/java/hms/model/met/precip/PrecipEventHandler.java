/*
 * Child of an SCS storm method whose event and storm-type handlers are empty, so calling them has
 * no effect.
 */
package hms.model.met.precip;

import hms.ParameterValue;

public class PrecipEventHandler extends PrecipChild {

	public PrecipEventHandler(ScsStormPrecipMethod parent) {
		super(parent);
	}

	public void handleEvent(ParameterValue event) {
		// NOOP
	}

	public void handleType(ScsStormType type) {
		// NOOP
	}
}
