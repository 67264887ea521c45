/*
 * Observer bound to a ModifiedPulsRoute owner; every callback for names, units, values, parameters
 * and flags has an empty body.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class ReachRouteObserver extends RouteComponent
{
	public ReachRouteObserver(ModifiedPulsRoute owner)
	{
		super(owner);
	}
	
	public void onNameSet(String name) {}

	public void setUnits(String units) {}

	public void onValueChanged(ParameterValue pv) {} 
	
	public void onParameterSet(ParameterValue pv) {}
	
	public void onFlagChanged(boolean b) {}
	
	public void onValueSet(ParameterValue pv) {}
}
