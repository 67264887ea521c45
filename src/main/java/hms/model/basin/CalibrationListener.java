/*
 * Receives change events from one CalibrationParameters object. The constructor registers it and
 * detach unregisters it. Every callback body is empty, so only subclasses that override them react
 * to events.
 */
package hms.model.basin;

public class CalibrationListener 
{
	private CalibrationParameters owner;
	
	public CalibrationListener( CalibrationParameters owner )
	{
		this.owner = owner;
		this.owner.addListener( this );
	}

	public void detach()
	{
		try
		{
			// A second detach finds owner null, and the NullPointerException from that call is
			// caught and ignored.
			owner.removeListener( this );
			owner = null;
		}
		catch ( NullPointerException ex )
		{
			
		}
	}
	
	public String getPointName()
	{
		return owner.getComputationPoint().getName();
	}
	
	public void onVariableAdded( CalibrationVariable variable, int paramSet ) 
	{
		
	}

	public void onVariableRemoved( CalibrationVariable variable, int paramSet ) 
	{
		
	}

	public void onVariableUpdated( CalibrationVariable variable, int paramSet )
	{
		
	}
	
	public void onGraphAdded( GraphDefinition graph ) 
	{
		
	}

	public void onGraphRemoved( GraphDefinition graph ) 
	{
		
	}

	public void onGraphUpdated( GraphDefinition graph )
	{
		
	}
}
