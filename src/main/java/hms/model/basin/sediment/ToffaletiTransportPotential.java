/*
 * Computes a Toffaleti sediment transport potential for one time step from grain sizes,
 * routing-element width, velocity, slope and hydraulic radius, water temperature and a fall
 * velocity from the sediment model. Because the formula needs that fall velocity, validate reports
 * error 43740 when the basin's fall velocity method is unspecified. The sediment model comes from
 * the base class and must be set before computeTransport.
 */
package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

/**
 * Class ToffaletiTransportPotential models a sediment transport formula.
 */
public class ToffaletiTransportPotential extends TransportCalculator
{
	public ToffaletiTransportPotential(
		hms.model.basin.SedimentQualityRouting basin,
		int                                    noparam)
	{
		super(basin, noparam);
	}

	public ToffaletiTransportPotential(
		ToffaletiTransportPotential strategy,
		hms.model.basin.SedimentQualityRouting  basin)
	{
		super(strategy, basin);
	}

	public int validate()
	{
    int nError = 0;
		Object[] ignored = new Object[0];
		// The only check made, so the returned count is either 0 or 1.
		if( getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED) )
    {
			ErrorProcessor.notifyError(43740, ignored,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++nError;
    }
    return nError;
  }

	public TransportPotentialMethod getMethod()
	    { return TransportPotentialMethod.TOFFALETI; }

	public void prepare( java.util.List events ) {}

	public double computeTransport(
		HydraulicState state, double dt, double duration)
	{
		double dmean = state.getMeanSize();
		// Grain size at the 65 percent point of the distribution, passed beside the mean size.
		double dx = state.sizeAtPercent(65.);
		double dup = 1.;

		hms.model.basin.routing.RoutingElement rte = getState().getTimeStepper();
		double B = rte.getMeanTopWidth();
		double Q = rte.getMeanVelocity();
		double S = rte.getEnergySlope();
		double P = rte.getMeanHydraulicRadius();
		double T = getState().getWaterTemperature();
		double visco = getViscosity();
		boolean isSI = false;
		// Fall velocity is evaluated for the mean size, not the 65 percent size.
		double vf = getState().computeFallVelocity(dmean);
		double dSedVolume = cyroro.Transport.toffaletiTransport(
			dmean,dx, dup, B, Q, S, P, vf, visco, T, 0., isSI);

		// Converts the formula's rate to this step; a duration of 43200 gives a factor of one
		// half.
		dSedVolume *= duration / 86400.0;		// per time step
		return dSedVolume;
	}

}
