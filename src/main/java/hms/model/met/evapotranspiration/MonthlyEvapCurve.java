/*
 * Named curve of monthly evaporation values tied to an EvapotransController. The copy constructor
 * gives the new curve its own array of the source's count values, or null when the source has
 * none. Two curves are equal when their names match, using the same name comparator the controller
 * uses to look curves up.
 */
package hms.model.met.evapotranspiration;

import hms.model.data.DataUtil;
import hms.model.met.SnowComputationBase;

public abstract class MonthlyEvapCurve extends SnowComputationBase {
	public MonthlyEvapCurve(String a_name, int a_factor, EvapotransController a_controller) {
		super(a_name, a_factor);

		this.controller = a_controller;
		this.count = 0;
		this.curve = null;
	}

	public MonthlyEvapCurve(MonthlyEvapCurve a_curve, EvapotransController a_controller) {
		super(a_curve.getName(), a_curve.getIndex());

		this.controller = a_controller;
		this.count = a_curve.count;

		if (a_curve.curve != null) {
			// A fresh array keeps edits to one curve from changing the other.
			this.curve = new double[count];

			for (int l_index = 0; l_index < this.count; l_index++) {
				this.curve[l_index] = a_curve.curve[l_index];
			}
		} else {
			this.curve = null;
		}
	}

	@Override
	public void setUnitSystem(int a_units) {}

	@Override
	public boolean equals(Object a_object) {
		if (a_object == null) {
			return false;
		}

		try {
			MonthlyEvapCurve l_other = (MonthlyEvapCurve)a_object;

			if (!DataUtil.getNameComparator().equals(this.getName(), l_other.getName())) {
				return false;
			}
		} catch (ClassCastException l_exception) {
			// An object of another type falls back to the base class equality.
			return super.equals(a_object);
		}

		return true;
	}

	/********************************************************** Monthly depths for evaporation. */
	protected double[] curve;

	/********************************************************** The number of values in the evapotranspiration curves. */
	protected int count;

	private EvapotransController controller;
}
