package hms.model.met.snow;

import hms.model.basin.UnaryDoubleFunction;

class ElevationLapseFunction implements UnaryDoubleFunction {

	private double intervalSeconds;
	private double previousSurfaceTempK;
	private SnowPackState state;
	final SnowPackModel owner;
	
	/**
	 * The interval and previous surface temperature start at 0 and the state at null until their
	 * setters run.
	 */
	ElevationLapseFunction(SnowPackModel model) {
		owner = model;
	}
	
	@Override
	public double apply(double surfaceTempK) {
		// The energy balance residual at surface temperature surfaceTempK (Kelvin) over
		// intervalSeconds, from the previous surface temperature (Kelvin) and the pack state.
		return owner.computeBoundaryFluxRate(intervalSeconds, surfaceTempK, previousSurfaceTempK, state);
	}
	
	void setState(SnowPackState state) {
		this.state = state;
	}
	
	void setIntervalSeconds(double intervalSeconds) {
		this.intervalSeconds = intervalSeconds;
	}
	
	void setPreviousSurfaceTempK(double previousSurfaceTempK) {
		this.previousSurfaceTempK = previousSurfaceTempK;
	}
}
