package hms.model.basin;

import hms.model.project.ComponentType;

public class ComponentConnection extends BasinElement
{
	public ComponentConnection( BasinComponent source, BasinComponent target )
	{
		connect( source, target );
	}

	/**
	 * The busy flag stops reentry when removeLink or removeDiversionLink calls back into
	 * disconnect.
	 */
	public void disconnect()
	{
		if ( busy )
			return;
		
		busy = true;
		if ( target != null )
			target.removeLink( this );
		if ( diverter != null )
			diverter.removeDiversionLink( this );
		target = null;
		diverter = null;
		busy = false;
	}
	
	public boolean isDiversionLink()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see hms.model.basin.BasinElement#connect(hms.model.basin.BasinComponent, hms.model.basin.BasinComponent)
	 */
	protected int connect( BasinComponent from, BasinComponent to )
	{
		if ( from.getComponentType().equals( ComponentType.DIVERSION ) )
		{
			if ( to != null )
			{
				target = to;
				diverter = from;
				int status = ((Diversion)from).setDivertToLink( this );
				if ( status != 0 )
					return status;

				status = target.addLink( this );
				return status;
			}
			else
			{
				return -3;
			}	
		}
		else if ( from.getComponentType().equals( ComponentType.RESERVOIR ) )
		{
			if ( to != null )
			{
				target = to;
				diverter = from;
				int status = ((ReservoirElement)from).setDiversionLink( this );
				if ( status != 0 )
					return status;

				status = target.addLink( this );
				return status;
			}
			else
			{
				return -3;
			}	
		}
		return -4;
	}

	/** The diversion or reservoir whose diverted flow the link carries. */
	private BasinComponent diverter;
	/** The element that receives the diverted flow. */
	private BasinComponent target;
	private boolean busy;

	public BasinComponent getTarget()
	{
		return target;
	}

	public BasinComponent getDiverter()
	{
		return diverter;
	}

	public String getDestinationName()
	{
		return target == null ? "" : target.getName();
	}

	/** The diverting element supplies the flow. */
	@Override
	public BasinComponent getUpstream()
	{
		return diverter;
	}

	/** The diverting element's name, which the run's results keep for the link. */
	@Override
	public String getUpstreamName()
	{
		return diverter == null ? "" : diverter.getName();
	}

	/** The receiving element holds the link among its links. */
	@Override
	public BasinComponent getDownstream()
	{
		return target;
	}

	@Override
	public boolean isSpecial()
	{
		return isDiversionLink();
	}

	public BasinComponent getDestination()
	{
		return target;
	}
}
