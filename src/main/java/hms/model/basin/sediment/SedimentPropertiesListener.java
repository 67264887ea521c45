package hms.model.basin.sediment;

import hms.ParameterValue;

/**
 * Base class with empty handlers; subclasses override the events they need. Constructing one
 * registers it with the table at once.
 */
public class SedimentPropertiesListener
{
	/**
	* Member data for sediment - the item we are listening to.
	*/
	protected FallVelocityTable sediment;
	/**
	* Constructor.
	* @param s the FallVelocityTable to listen to.
	*/
	public SedimentPropertiesListener(FallVelocityTable s)
	{
		super();
		// Store the instance that we are listeneing to.
		sediment = s;
		s.addListener(this);
	}
	/**
	* Call this method when it is time to detach.
	*/
	public void detach()
	{
		// A second detach finds sediment null and the NullPointerException is swallowed, so detach
		// may be called repeatedly.
		try
		{
			sediment.removeListener(this);
			sediment = null;
		}
		catch (NullPointerException ex)
		{
		}
	}
	/**
	* Called when the SpecificGravity property changes.
	* @param specificGravity Specific gravity
	*/
	public void onSpecificGravityChanged(ParameterValue specificGravity)
	{
	}
	/**
	* Called when the SandGravelUnitWeight property changes.
	* @param sandGravelUnitWeight Unit weight for sand & gravel grains.
	*/
	public void onSandGravelUnitWeightChanged(ParameterValue sandGravelUnitWeight)
	{
	}
	/**
	* Called when the SiltUnitWeight property changes.
	* @param siltUnitWeight - Unit weight for silt grains.
	*/
	public void onSiltUnitWeightChanged(ParameterValue siltUnitWeight)
	{
	}
	/**
	* Called when the ClayUnitWeight property changes.
	* @param clayUnitWeight - Unit weight for clay grains.
	*/
	public void onClayUnitWeightChanged(ParameterValue clayUnitWeight)
	{
	}
}
