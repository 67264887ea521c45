/*
 * Base class for sediment route methods. Subclasses supply the method type, its order, property
 * reading, setup and a per-section route step. This class holds the owning model and a list of
 * route-method listeners. The grade scale and reach are both reached through the owner, so neither
 * may be asked for after release sets the owner to null.
 */
package hms.model.basin.sediment;

import hms.model.basin.Reach;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ParameterSet
{
	protected SedimentModel owner;

	/**
	 * Every add, remove and walk of this list below synchronizes on the list itself.
	 */
	protected List listeners;

	public ParameterSet(SedimentModel owner)
	{
		this.owner = owner;
		listeners = new ArrayList();
	}

	public void release()
	{
		if (listeners != null && listeners.size() > 0)
		{
			synchronized (listeners)
			{
				//  We run through the list and tell each one that we are
				//  no longer listening, then clear the list
				Iterator e = new ArrayList(listeners).iterator();
				while (e.hasNext())
					((SedimentRouteMethodListener) e.next()).detach();
				listeners.clear();
			}
		}
		owner = null;
	}

	public abstract SedimentRouteMethod getMethod();

	public abstract int getOrder();

	public abstract void setCount(int count);

	public abstract void readProperties(List elements);

	public abstract void initialize(int nsections, int nsteps, RouteState routeState);

	public abstract int route(int section, double duration, ElementVector inflow, ElementVector outflow);

	public void writeProperties(PrintWriter writer)
	{
		writer.println("     Sediment Route Method: " + getMethod() );
	}

	protected SedimentModel getOwner() 
	{
		return owner;
	}
	
	protected ElementSet getGradeScale() 
	{
		return getOwner().getSizeClasses();	
	}
	
	protected Reach getBasinData()
	{
		return getOwner().getBasin();
	}

	public void addListener(SedimentRouteMethodListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	public void removeListener(SedimentRouteMethodListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
}
