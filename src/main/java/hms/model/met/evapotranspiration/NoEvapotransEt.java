/*
 * Cell process for the no-evapotranspiration method. It starts with a rate of 0, reports itself
 * disabled, and ignores settings and area factors, and its compute step does no work.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.model.basin.GridCell2;

/**
 * ********************************************* No evapotranspiration is computed; the rate is always zero.
 */
public class NoEvapotransEt extends EvapotransProcess {
	public NoEvapotransEt(GridCell2 a_cell) {
		super(a_cell);

		setRate(0);
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.NONE_EVAPOTRANS;
	}

	@Override
	public void apply(EvapotransSettings a_setting) {

	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void setAreaFactor(double a_weight) {}

	@Override
	public int computeEtStep(int a_time, HecTime a_begintime, int a_offset) {
		return 0;
	}

	@Override
	public double getEtRate() {
		// Returns 0.0 directly, even if setRate later changes the stored rate that getEtValue
		// reads.
		return 0.0;
	}

	/** The same as computeEtStep. */
	public int compute(int p0, HecTime p1, int p2) {
		return computeEtStep(p0, p1, p2);
	}
}
