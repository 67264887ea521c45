/*
 * Base listener for ModelContext changes: its five callbacks do nothing, so subclasses override
 * only the events they need, and detach unregisters it from its context.
 */
package hms.model.montecarlo;

import hms.ParameterValue;

public class MonteCarloListener2
{
    private ModelContext owner;
    
    /**
     * Clearing owner makes later detach calls do nothing.
     */
    public void detach()
    {
        if ( owner != null )
        {
            owner.removeListener(this);
            owner = null;
        }
    }
    
	public void onMinimumChanged(ParameterValue newMinimum)
	{
		//empty
	}
	
	public void onMaximumChanged(ParameterValue newMaximum)
    {
        //empty
    }
	
    public void onSamplingMethodChanged(SamplingMethodBase newSamplingMethod)
    {
        //empty
    }
    
	public void onTargetNameChanged(String newTargetName)
	{
		//empty
	}
	
	public void onParameterChanged(hms.model.ModelParameter newParameter)
	{
		//empty
    }
}
