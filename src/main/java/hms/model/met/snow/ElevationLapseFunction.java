package hms.model.met.snow;

import hms.model.basin.UnaryDoubleFunction;

class ElevationLapseFunction implements UnaryDoubleFunction {

	private double base;
	private double rate;
	private SnowPackState curve;
	final SnowPackModel owner;
	
	/**
	 * Base and rate start at 0 and the curve at null until their setters run.
	 */
	ElevationLapseFunction(SnowPackModel model) {
		owner = model;
	}
	
	@Override
	public double apply(double lb) {
		// The energy balance residual at surface temperature lb (Kelvin): base is the interval in
		// seconds, rate the previous surface temperature (Kelvin) and curve the pack state.
		return owner.computeBoundaryFluxRate(base, lb, rate, curve);
	}
	
	void setCurve(SnowPackState curve) {
		this.curve = curve;
	}
	
	void setBase(double base) {
		this.base = base;
	}
	
	void setRate(double rate) {
		this.rate = rate;
	}
}
