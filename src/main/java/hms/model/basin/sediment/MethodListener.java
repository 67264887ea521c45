package hms.model.basin.sediment;

import hms.ParameterValue;

/**
 * Base listener with empty handlers; constructing one registers it with the owner. For an exponent
 * change, onCalculated arrives before onExponentChanged.
 */
public class MethodListener
{
	protected ErosionParams owner;
	/**
	 * Constructor.
	 * @param owner the ErosionParams instance to which this instance 
	 * will listen.
	 */
	public MethodListener( ErosionParams owner)
	{
		super();
		// Store the instance that we are listeneing to.
		this.owner = owner;
		this.owner.addListener( this );
	}
	
	/**
	* Call this method when it is time to detach.
	*/
	public void detach()
	{
		try
		{
			// Repeat calls are harmless because the exception from a null owner is swallowed.
			owner.removeListener( this );
			owner = null;
		}
		catch( NullPointerException ex )
		{
		}
	}
	
	/**
	* Called when the ParametersChanged event is fired. This indicates
	* that new parameter values have been calculated.
	*/
	public void onCalculated() 
	{
	}
	
	/**
	* Called when the ExponentChanged event is fired. This indicates
	* that the exponent value for the method has changed.
	*
	* @param exponent the new exponent value
	*/
	public void onExponentChanged( ParameterValue exponent )
	{
	}
}
