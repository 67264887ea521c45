/*
 * Abstract controller that passes both constructors straight to EvapotransController and overrides
 * computeTimeSteps to return 0 for any basin list.
 */
package hms.model.met.evapotranspiration;

import hms.model.met.Meteorology;

import java.util.List;

public abstract class EvapotransControllerBase extends EvapotransController {
	public EvapotransControllerBase(Meteorology a_meteorology) {
		super(a_meteorology);
	}

	public EvapotransControllerBase(EvapotransControllerBase a_controller, Meteorology a_meteorology) {
		super(a_controller, a_meteorology);
	}

	@Override
	public int computeTimeSteps(List a_basins) {
		return 0;
	}
}
