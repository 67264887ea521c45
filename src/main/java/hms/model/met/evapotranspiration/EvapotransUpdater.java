/*
 * Updater bound to an EvapotransController. detach just defers to the base class, and update,
 * which runUpdaters calls, does nothing.
 */
package hms.model.met.evapotranspiration;

import hms.model.met.SnowModelUpdaterBase;

public class EvapotransUpdater extends SnowModelUpdaterBase {
	/********************************************************** Class constructor. */
	public EvapotransUpdater(EvapotransController a_controller) {
		super(a_controller);
	}

	@Override
	public void detach() {
		super.detach();
	}

	public void update() {}
}
