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
	 * The water exchanged with the air as vapor (m/s of water, positive onto the surface): the
	 * latent heat flux, taken positive away from the surface, over the latent heat of
	 * sublimation (2.834 MJ/kg) and the density of water.
	 */
	public double getVaporFlux() {
		return -getLatentHeatFlux() / (2.834e6 * 1000.0);
	}
}
