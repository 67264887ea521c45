/*
 * Receives bounded-recession change notifications; its monthly-limit handler here does nothing.
 */
package hms.model.basin.baseflow;

import hms.ParameterValue;

public class BoundedRecessionBaseflowListener extends RecessionBaseflowListener
{
	public BoundedRecessionBaseflowListener(BoundedRecessionBaseflow anOwner)
	{
		super(anOwner);

	}
	
	public void onMonthValueChanged(int month, ParameterValue entry)
	{
		
	}
}
