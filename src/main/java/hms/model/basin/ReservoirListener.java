package hms.model.basin;

import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.reservoir.ReservoirBase;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirSediment;

/**
 * Receives the changes of a reservoir element. An added routing or sediment method is passed on
 * as a method change. Every callback is empty, so a subclass overrides only the ones it follows.
 */
public class ReservoirListener extends AbstractBasinElement
{
	public ReservoirListener(ReservoirElement reservoir)
	{
		super(reservoir);
	}

	/** Stops listening. */
	public void dispose()
	{
		detach();
	}

	public void onRoutingAdded(ReservoirRouting routing)
	{
		routingMethodChanged(routing);
	}

	public void onRoutingRemoved(ReservoirRouting routing)
	{
	}

	public void onSedimentAdded(ReservoirSediment sediment)
	{
		sedimentMethodChanged(sediment);
	}

	public void onSedimentRemoved(ReservoirSediment sediment)
	{
	}

	public void onBaseChanged(ReservoirBase base)
	{
	}

	public void onOutflowControlChanged(OutflowControl control)
	{
	}

	public void onReset()
	{
	}

	public void routingMethodChanged(ReservoirRouting routing)
	{
	}

	public void sedimentMethodChanged(ReservoirSediment sediment)
	{
	}

	/** The diverted outflow link of the reservoir changed. */
	public void connectionChanged(ComponentConnection connection)
	{
	}
}
