/*
 * Turns every change on a sediment-load gage into refreshBasin on one sediment method, which
 * refreshes that method's basin: a new source, units, source and name, clearing, count or index.
 */
package hms.model.basin.sedimentmethod;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

public class GageSedimentListener extends AbstractGageListener
{
	private SedimentMethodBase method;

	public GageSedimentListener( SedimentMethodBase source, SedimentMethodBase method, TimeSeriesGage gage )
	{
		super(gage);
		this.method = method;
	}

	@Override
	public void release( )
	{
		// The base listener is released first, and then the method reference is dropped.
		super.release();
		method = null;
	}

	@Override
	public void onSource( String source )
	{
		method.refreshBasin();
	}

	@Override
	public void onUnits( String units )
	{
		method.refreshBasin();
	}

	@Override
	public void onSourceAndName( String source, String name )
	{
		method.refreshBasin();
	}

	@Override
	public void onCleared( )
	{
		method.refreshBasin();
	}

	@Override
	public void onCount( int count )
	{
		method.refreshBasin();
	}

	@Override
	public void onIndex( int index )
	{
		method.refreshBasin();
	}
}
