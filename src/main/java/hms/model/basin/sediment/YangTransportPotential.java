/*
 * Computes a Yang sediment transport potential for one time step from the mean grain size, the
 * routing element's discharge, width, slope and hydraulic radius, water viscosity and a fall
 * velocity for the mean size. Since that fall velocity depends on the basin's fall velocity
 * method, validate reports error 43760 and returns 1 when the method is unspecified, otherwise 0.
 * The sediment model on the base class must be set before computeTransport is called.
 */
package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

/**
 * Class YangTransportPotential models a sediment transport formula.
 */
public class YangTransportPotential extends TransportCalculator
{
	public YangTransportPotential(
		hms.model.basin.SedimentQualityRouting basin,
		int                                    noparam)
	{
		super(basin, noparam);
	}

	public YangTransportPotential(
		YangTransportPotential strategy,
		hms.model.basin.SedimentQualityRouting  basin)
	{
		super(strategy, basin);
	}

  public int validate()
  {
    int nError = 0;
    Object[] ignored = new Object[0];
    if( getBasin().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED) )
    {
      ErrorProcessor.notifyError(43760, ignored,
        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++nError;
    }
    return nError;
  }

	public TransportPotentialMethod getMethod()
	    { return TransportPotentialMethod.YANG; }

	public void prepare( java.util.List events ) {}

	public double computeTransport(
		HydraulicState state, double dt, double duration )
	{
		double dmean = state.getMeanSize();

		hms.model.basin.routing.RoutingElement rte = getState().getTimeStepper();
		double Q = rte.getMeanDischarge();
		double B = rte.getMeanTopWidth();
		double S = rte.getEnergySlope();
		double P = rte.getMeanHydraulicRadius();
		double gamma = 1000.; // Water density.
		double visco = getViscosity();
		// Both flags passed to the formula are fixed here rather than read from the state.
		double isSandy = 0.;
		boolean isUSCS = false;
		// Fall velocity for the mean size, from the method checked in validate.
		double vf = getState().computeFallVelocity(dmean);

		double dSedVolume = cyroro.Transport.yangTransport(
			dmean, Q, B, S, P, vf, visco, gamma, isSandy,
			isUSCS);

		// Scales the rate to this step; a duration of 86400 leaves it unchanged.
		dSedVolume *= duration / 86400.0;		// per time step
		return dSedVolume;
	}

}
