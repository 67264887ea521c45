/*
 * Turns every change on a time-series gage into a refresh of one flow method: a new source, units,
 * source and name, clearing, count or index.
 */
package hms.model.basin.sedimentmethod;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

public class FlowGageListener extends AbstractGageListener
{
	private FlowMethod flowMethod;

	public FlowGageListener( FlowMethod source, FlowMethod flowMethod, TimeSeriesGage gage )
	{
		super(gage);
		this.flowMethod = flowMethod;
	}

	@Override
	public void release( )
	{
		// The base listener is released first, and then the method reference is dropped.
		super.release();
		flowMethod = null;
	}

	@Override
	public void onSource( String source )
	{
		flowMethod.refresh();
	}

	@Override
	public void onUnits( String units )
	{
		flowMethod.refresh();
	}

	@Override
	public void onSourceAndName( String source, String name )
	{
		flowMethod.refresh();
	}

	@Override
	public void onCleared( )
	{
		flowMethod.refresh();
	}

	@Override
	public void onCount( int count )
	{
		flowMethod.refresh();
	}

	@Override
	public void onIndex( int index )
	{
		flowMethod.refresh();
	}
}
