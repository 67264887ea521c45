package hms.model.basin.sediment;

/**
 * Class SedimentTransportListener models an object that is listening to a
 * transport calculator
 */
public class SedimentTransportListener
{
	/**
	 * Registers itself during construction, so the calculator must not be null.
	 */
	public SedimentTransportListener(TransportCalculator transportCalculator)
	{
		_transportCalculator = transportCalculator;
		_transportCalculator.addListener(this);
	}

	/**
	 * A second detach finds the reference null. The resulting NullPointerException is swallowed,
	 * so repeated calls are harmless.
	 */
	public void detach()
	{
	    try
	    {
		_transportCalculator.removeListener(this);
		_transportCalculator = null;
	    }
	    catch(NullPointerException e) {}
	}
	    
	protected TransportCalculator _transportCalculator;
}
