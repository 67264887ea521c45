package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.model.basin.GridCell2;

/**
 * ******************************************************* The evapotranspiration information is specified by the user via a time-series data
 * set.
 */
public class SpecifiedEt2 extends EvapotransProcess {
	/**
	 * Per-cell process for the specified method; the settings are ignored and the rate is never
	 * set.
	 */
	public SpecifiedEt2(GridCell2 a_cell) {
		super(a_cell);
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.SPECIFIED_ET;
	}

	@Override
	public void apply(EvapotransSettings a_setting) {

	}

	/**
	 * Time-series values come from the data set, so compute does nothing per cell.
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
