/*
 * Listener bound to an EfficiencySediment owner; its callbacks for one changed efficiency, a
 * replaced array or a new size do nothing.
 */
package hms.model.basin.diversion;

import hms.ParameterValue;

public class EfficiencyObserver extends DiversionListener
{
	public EfficiencyObserver(EfficiencySediment owner)
	{
		super(owner);
	}
	
	public void onEfficiencyChanged(int index,
	                                ParameterValue efficiency)
	{}
	
	public void onEfficienciesChanged(ParameterValue[] efficiencies)
	{}
	
	public void onSizeChanged(int size)
	{}
	
}
