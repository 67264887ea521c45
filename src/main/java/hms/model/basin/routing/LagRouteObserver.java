/*
 * Listener bound to a LagRouting owner; its onParameterChanged hook does nothing.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class LagRouteObserver extends RouteComponent
{
	public LagRouteObserver(LagRouting owner)
	{
		super(owner);
	}
	
	public void onParameterChanged(ParameterValue pv) {}
}
