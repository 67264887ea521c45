/*
 * Computes a Wilcock sediment transport potential for one time step from the mean grain size, a
 * spread of the grain distribution, a sand flag and the routing element's depth, velocity and
 * slope. It needs no preparation or validation, but the sediment model on the base class must be
 * set before computeTransport.
 */
package hms.model.basin.sediment;

/**
 * Class WilcockTransportPotential models a sediment transport formula.
 */
public class WilcockTransportPotential extends TransportCalculator
{
	public WilcockTransportPotential(
		hms.model.basin.SedimentQualityRouting basin,
		int                                    noparam)
	{
		super(basin, noparam);
	}

	public WilcockTransportPotential(
		WilcockTransportPotential strategy,
		hms.model.basin.SedimentQualityRouting  basin)
	{
		super(strategy, basin);
	}

	public int validate()
       { return 0; }

	public TransportPotentialMethod getMethod()
	    { return TransportPotentialMethod.WILCOCK; }

	public void prepare( java.util.List events ) {}

	public double computeTransport(
	      HydraulicState state, double dt, double duration)
	{
		double dmean = state.getMeanSize();
		// Geometric mean of the 84 and 16 percent sizes; sizes 4 and 1 give sqrt(4 * 1) = 2.
		double sigma = Math.sqrt(state.sizeAtPercent(84.)*
				    state.sizeAtPercent(16.));

		double dup   = 1.;
		// The formula takes the sand flag as a number: 1 for sand, 0 otherwise.
		double isSand= 0.;
		if (state.isSand())
			isSand = 1;

        hms.model.basin.routing.RoutingElement rte = getState().getTimeStepper();
		double DEPTH = rte.getMeanDepth();
		double Q = rte.getMeanVelocity();
		double S = rte.getEnergySlope();
		double gamma_s   = getState().getParticleDensity();
		double gamma     = 1000.0; // Water density in kg/m^3.

		boolean isSI = false;

		double dSedVolume = cyroro.Transport.wilcockTransport(
			dmean, sigma, dup, isSand, DEPTH, Q, S, gamma_s, gamma,
			3.4e38, 0., isSI);

		// Scales the rate to this step; a duration of 21600 gives a factor of 1/4.
		dSedVolume *= duration / 86400.0;		// per time step
		return dSedVolume;
	}
}
