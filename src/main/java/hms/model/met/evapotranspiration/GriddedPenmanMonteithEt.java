/*
 * Computes a cell's Penman-Monteith rate each step from one EvapotransInputs bundle that the
 * setters fill with weather values. computeEtStep copies the cell's fixed and stored values into
 * the inputs, runs PenmanMonteithCalc, and stores the result times the area weight as the rate.
 * The weight is 0.0 until setAreaFactor is called, so before then the computed rate is multiplied
 * by zero.
 */
package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

import hms.model.basin.GridCell2;
import hms.model.met.EvapotransInputs;

/**************************************************** Evaporation and transpiration from the soil computed using Penman equations. */
public class GriddedPenmanMonteithEt extends EvapotransProcess {
	public GriddedPenmanMonteithEt(GridCell2 a_cell) {
		super(a_cell);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void setAreaFactor(double a_weight) {
		weight = a_weight;
	}

	@Override
	public double getUndefinedValue() {
		// Reports the inputs' result as the undefined value, in place of the fixed constant the
		// base class returns.
		return inputs.getResult();
	}

	private double fixedValue() {
		return this.getCell().getFixedValue();
	}

	private double storedValue() {
		return this.getCell().getStoredValue();
	}

	@Override
	public int computeEtStep(int a_window, HecTime a_earliest, int a_latest) {
		// The cell's values are read again on each step, so changes to the cell between steps
		// reach the next computation.
		inputs.setFixedValue(fixedValue());
		inputs.setStoredValue(storedValue());

		double l_rate = PenmanMonteithCalc.computePenmanMonteith(inputs);
		// Example: a weight of 0.25 and a computed rate of 4.0 store a rate of 1.0.
		setRate(weight * l_rate);

		return 0;
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.GRIDDED_PENMAN_MONTEITH;
	}

	@Override
	public void apply(EvapotransSettings a_setting) {

	}

	protected void setIndex(int a_value) {
		inputs.setIndex(a_value);
	}

	protected void setTemperature(double a_temperature) {
		inputs.setTemperature(a_temperature);
	}

	protected void setPressure(double a_pressure) {
		inputs.setPressure(a_pressure);
	}

	protected void setWindSpeed(double a_windspeed) {
		inputs.setWindSpeed(a_windspeed);
	}

	public void setHumidity(double a_humidity) {
		inputs.setHumidity(a_humidity);
	}

	public void setSolarRadiation(double a_radiation) {
		inputs.setSolarRadiation(a_radiation);
	}

	public void setDewPoint(double a_dewpoint) {
		inputs.setDewPoint(a_dewpoint);
	}

	public void setAlbedo(double a_albedo) {
		inputs.setAlbedo(a_albedo);
	}

	/** The wind speed grid's reference height (m), the height its wind is measured at. */
	public void setExtraValue(double a_height) {
		inputs.setWindHeight(a_height);
	}

	EvapotransInputs inputs = new EvapotransInputs();
	private double weight;

	/** The same as computeEtStep. */
	public int compute(int p0, HecTime p1, int p2) {
		return computeEtStep(p0, p1, p2);
	}
}
