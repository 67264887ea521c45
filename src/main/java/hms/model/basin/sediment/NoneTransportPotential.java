/*
 * Supplies the no-transport choice: it needs no preparation, reports no validation errors, and
 * computeTransport returns zero for every state and duration.
 */
package hms.model.basin.sediment;

/**
 * Class NoneTransportPotential models the absence of sediment transport.
 */
public class NoneTransportPotential extends TransportCalculator
{
	public NoneTransportPotential(
		hms.model.basin.SedimentQualityRouting basin,
		int                                    dummy )
	{
		super( basin, dummy );
	}

	public TransportPotentialMethod getMethod()
	    { return TransportPotentialMethod.NONE; }

  public int validate()
		{ return 0; }

	public void prepare( java.util.List events ) {}

	/**
	 * None of the arguments are read.
	 */
	public double computeTransport(
		HydraulicState state, double ignored, double duration )
	{
		return 0.0;
	}
}
