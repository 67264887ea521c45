/*
 * Carries the volume results of one KinematicWaveRouter.route call back to its caller. route sets
 * the lateral volume and the initial channel storage, and routeAdaptive sets the outflow and
 * residual volumes. In the no-flow case route zeroes every total except the lateral one.
 */
package hms.model.basin.routing;

public class FlowTotals {
	private double storedVolume;
	private double outflowVolume;
	private double lateralVolume;
	private double residualVolume;
	final KinematicWaveRouter router;

	public FlowTotals(KinematicWaveRouter router){
		this.router = router;
	}
	
	public double getStoredVolume() {
		return storedVolume;
	}

	public void setStoredVolume(double storedVolume) {
		this.storedVolume = storedVolume;
	}

	public double getOutflowVolume() {
		return outflowVolume;
	}

	public void setOutflowVolume(double outflowVolume) {
		this.outflowVolume = outflowVolume;
	}

	public double getLateralVolume() {
		return lateralVolume;
	}

	public void setLateralVolume(double lateralVolume) {
		this.lateralVolume = lateralVolume;
	}

	public double getResidualVolume() {
		return residualVolume;
	}

	public void setResidualVolume(double residualVolume) {
		this.residualVolume = residualVolume;
	}
	

}
