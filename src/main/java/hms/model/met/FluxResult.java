package hms.model.met;

/**
 * A plain holder that is filled by BoundaryLayerFluxComputer.computeFlux. Every field is 0 until
 * it is set.
 */
public class FluxResult {
	private double sensibleHeatFlux;
	private double latentHeatFlux;
	private double momentumFlux;

	public double getSensibleHeatFlux() {
		return sensibleHeatFlux;
	}

	public double getLatentHeatFlux() {
		return latentHeatFlux;
	}

	public double getMomentumFlux() {
		return momentumFlux;
	}

	public void setSensibleHeatFlux( double sensibleHeatFlux ) {
		this.sensibleHeatFlux = sensibleHeatFlux;
	}

	public void setLatentHeatFlux( double latentHeatFlux ) {
		this.latentHeatFlux = latentHeatFlux;
	}

	public void setMomentumFlux( double momentumFlux ) {
		this.momentumFlux = momentumFlux;
	}

	/**
	 * The water exchanged with the air as vapor (m/s of water, positive onto the surface):
	 * computeFlux stores the evaporation rate (its latent heat flux over the latent heat and the
	 * density of water, positive away from the surface) as the momentum flux.
	 */
	public double getVaporFlux() {
		return -getMomentumFlux();
	}
}
