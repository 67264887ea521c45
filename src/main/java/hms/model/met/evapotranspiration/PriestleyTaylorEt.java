/*
 * Priestley-Taylor process that reuses the gridded computation. It reports its own method and
 * takes its calculator coefficient from the coefficient of PriestleyTaylorEt2 settings, not from a
 * grid value.
 */
package hms.model.met.evapotranspiration;

import hms.ParameterValue;
import hms.model.basin.GridCell2;

public class PriestleyTaylorEt extends GriddedPriestleyTaylorEt {
	public PriestleyTaylorEt(GridCell2 a_cell) {
		super(a_cell);
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.PRIESTLEY_TAYLOR;
	}

	@Override
	public void apply(EvapotransSettings a_settings) {
		// The cast throws ClassCastException unless the settings are PriestleyTaylorEt2.
		PriestleyTaylorEt2 l_settings = (PriestleyTaylorEt2)a_settings;

		ParameterValue l_value = l_settings.getCoefficient();

		calc.setCoefficient(l_value.getValue());
	}
}
