/*
 * Computes an Ackers-White sediment transport potential for one time step from the median and mean
 * grain sizes, the routing element's discharge, width, depth and slope, and the water viscosity,
 * then scales the returned rate by the step duration. The routing element and temperature are read
 * through the sediment model held by the base class, which is null until setState is called, so
 * computeTransport must come after that call.
 */
package hms.model.basin.sediment;

/**
 * Class AckersWhiteTransportPotential models a sediment transport formula.
 */
public class AckersWhiteTransportPotential extends TransportCalculator
{
	public AckersWhiteTransportPotential(
		hms.model.basin.SedimentQualityRouting basin,
		int                               noparam)
	{
		super(basin, noparam);
	}

	public AckersWhiteTransportPotential(
		AckersWhiteTransportPotential strategy,
		hms.model.basin.SedimentQualityRouting  basin)
	{
		super(strategy, basin);
	}

  public int validate()
       { return 0; }

	public TransportPotentialMethod getMethod()
	    { return TransportPotentialMethod.ACKERS_WHITE; }

	public boolean isTemperatureCorrection() { return temperatureCorrection; }
	public boolean isRoughnessCorrection() { return roughnessCorrection; }

	public void prepare( java.util.List events ) {}

	public double computeTransport(
		HydraulicState state, double dt, double duration )
	{
		double d = state.getMeanSize();
		// Median grain size, taken at the 50 percent point of the size distribution.
		double ds = state.sizeAtPercent(50.);
		hms.model.basin.routing.RoutingElement rte = getRouting();
		double Q = rte.getMeanDischarge();
		double B = rte.getMeanTopWidth();
		double depth = rte.getMeanDepth();

		// evaluated, but the result is not used in the computation
		Math.min(rte.getMeanVelocity(), getState().getBedWidth().getMaximum());
		double S = rte.getEnergySlope();
		double visco = getViscosity();
		double gamma_s = getState().getParticleDensity();
		double gamma = 1000.; // Water density in kg/m^3.
		boolean isSI = false;

		// The two correction flags come from the fields below, so roughness correction is on and
		// temperature correction is off.
		double dSedVolume = cyroro.Transport.ackersWhiteTransport(
			d, ds, Q, B, depth, S, visco, gamma_s, gamma,
			0., isSI, isTemperatureCorrection(), isRoughnessCorrection());

		// Scales the formula's rate to this step: a duration of 3600 gives a factor of 3600 /
		// 86400 = 1/24.
		dSedVolume *= duration / 86400.0;		// per time step
		return dSedVolume;
	}

    private boolean temperatureCorrection = false;
    private boolean roughnessCorrection = true;
}
