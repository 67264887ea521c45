/*
 * Registers itself with a route method when built and unregisters on detach. A second detach finds
 * the method null, and the NullPointerException that follows is swallowed.
 */
package hms.model.basin.sediment;

import hms.model.basin.Reach;

public class SedimentRouteMethodListener
{

	private ParameterSet routeMethod;

	public SedimentRouteMethodListener(ParameterSet routeMethod)
	{
		this.routeMethod = routeMethod;
		this.routeMethod.addListener(this);
	}

	public void detach()
	{
		try
		{
			routeMethod.removeListener(this);
			routeMethod = null;
		}
		catch (NullPointerException ex)
		{
		}
	}

	protected Reach getBasinData()
	{
		return routeMethod.getOwner().getBasin();
	}
}
