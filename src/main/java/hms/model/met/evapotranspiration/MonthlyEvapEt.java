package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.model.basin.GridCell2;

/**
 * ************************************************************** The evapotranspiration information is specified by the user via fixed
 * monthly depths or coefficients.
 */
public class MonthlyEvapEt extends EvapotransProcess {
	/**
	 * Per-cell process for monthly depths; applying settings has no effect.
	 */
	public MonthlyEvapEt(GridCell2 a_cell) {
		super(a_cell);
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.MONTHLY_EVAP;
	}

	@Override
	public void apply(EvapotransSettings a_setting) {

	}

	/**
	 * Monthly values are not computed per cell; compute does nothing and reports success.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void setAreaFactor(double a_weight) {}

	@Override
	public int computeEtStep(int a_window, HecTime a_earliest, int a_latest) {
		return 0;
	}

	/** The same as computeEtStep. */
	public int compute(int p0, HecTime p1, int p2) {
		return computeEtStep(p0, p1, p2);
	}
}
