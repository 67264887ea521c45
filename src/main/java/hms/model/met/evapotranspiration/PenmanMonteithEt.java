/*
 * Same computation as GriddedPenmanMonteithEt; only the reported method differs.
 */
package hms.model.met.evapotranspiration;

import hms.model.basin.GridCell2;

public class PenmanMonteithEt extends GriddedPenmanMonteithEt {
	public PenmanMonteithEt(GridCell2 a_cell) {
		super(a_cell);
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.PENMAN_MONTEITH;
	}
}
