/*
 * Computes a cell's Priestley-Taylor rate through a PriestleyTaylorCalc. apply sets the
 * calculator's coefficient from the grid value of the GriddedPriestleyTaylor settings.
 * computeEtStep passes the three stored coefficients and the cell's fixed value to the calculator
 * and stores its result as the rate.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.basin.GridCell2;

public class GriddedPriestleyTaylorEt extends EvapotransProcess {
	public GriddedPriestleyTaylorEt(GridCell2 a_cell) {
		super(a_cell);
	}

	@Override
	public void reset() {
		super.reset();

		// Once reset, apply and computeEtStep both need a calculator assigned to calc again before
		// they run.
		calc = null;
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR;
	}

	@Override
	public void apply(EvapotransSettings a_settings) {
		GriddedPriestleyTaylor l_settings = (GriddedPriestleyTaylor)a_settings;

		ParameterValue l_value = l_settings.getGrid();

		calc.setCoefficient(l_value.getValue());
	}

	@Override
	public double getUndefinedValue() {
		return this.coefficient1;
	}

	protected void setCoefficient1(double a_value) {
		coefficient1 = a_value;
	}

	protected void setCoefficient2(double a_value) {
		coefficient2 = a_value;
	}

	protected void setCoefficient3(double a_value) {
		coefficient3 = a_value;
	}

	private double fixedValue() {
		return this.getCell().getFixedValue();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void setAreaFactor(double a_weight) {
		// The area weight is kept as the second coefficient, which computeEtStep passes to the
		// calculator.
		coefficient2 = a_weight;
	}

	@Override
	public int computeEtStep(int a_window, HecTime a_date, int a_units) {
		double l_fixed = fixedValue();
		double l_rate = calc.compute(this.coefficient1, l_fixed, this.coefficient2, this.coefficient3);

		this.setRate(l_rate);

		return 0;
	}

	PriestleyTaylorCalc calc = new PriestleyTaylorCalc();
	double coefficient1;
	double coefficient2;
	double coefficient3;

	/** The same as computeEtStep. */
	public int compute(int p0, HecTime p1, int p2) {
		return computeEtStep(p0, p1, p2);
	}
}
