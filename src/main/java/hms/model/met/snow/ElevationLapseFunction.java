package hms.model.met.snow;

import hms.model.basin.UnaryDoubleFunction;

class ElevationLapseFunction implements UnaryDoubleFunction {

	private double base;
	private double rate;
	private SnowStateValues curve;
	final SnowPackModel owner;
	
	/**
	 * Base and rate start at 0 and the curve at null until their setters run.
	 */
	ElevationLapseFunction(SnowPackModel model) {
		owner = model;
	}
	
	@Override
	public double apply(double lb) {
		// Passes the stored base, rate and curve to the owner's boundsLapse with the argument as
		// the elevation.
		return owner.boundsLapse(base, lb, rate, curve);
	}
	
	void setCurve(SnowStateValues curve) {
		this.curve = curve;
	}
	
	void setBase(double base) {
		this.base = base;
	}
	
	void setRate(double rate) {
		this.rate = rate;
	}
}
