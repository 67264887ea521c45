package hms.model.met.evapotranspiration;

import hms.model.met.SnowModelUpdaterBase;

/**
 * Base of the listeners on the gridded Priestley-Taylor settings of a meteorology.
 */
public class ParameterListenerBase extends SnowModelUpdaterBase {
	public ParameterListenerBase(GriddedPriestleyTaylorEt2 owner) {
		super(owner);
	}
}
