/*
 * A route method that does no routing. Each route call moves the inflow vector unchanged into the
 * outflow and returns zero, while reading, counting and initializing do nothing.
 */
package hms.model.basin.sediment;

import java.util.List;

public class NullSedimentRouteMethod extends ParameterSet
{
	public NullSedimentRouteMethod(SedimentModel owner)
	{
		super(owner);
	}

	/**
	 * The source is not read; the new instance keeps only its owner.
	 */
	public NullSedimentRouteMethod(NullSedimentRouteMethod source, SedimentModel owner)
	{
		super(owner);
	}

	@Override
	public SedimentRouteMethod getMethod()
	{
		return (SedimentRouteMethod.NONE);
	}

	@Override
	public int getOrder()
	{
		return (0);
	}

	@Override
	public void readProperties(List elements)
	{
	}

	@Override
	public void setCount(int count)
	{
	}

	@Override
	public void initialize(int nsections, int nsteps, RouteState routeState)
	{
	}

	@Override
	public int route(int section, double duration, ElementVector inflow, ElementVector outflow)
	{
		outflow.copyFrom(inflow);
		// Inflow is cleared after the copy, so the whole amount now sits in outflow alone.
		inflow.clear();
		return (0);
	}
}
