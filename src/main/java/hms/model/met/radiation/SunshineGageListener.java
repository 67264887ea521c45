/*
 * Watches the sunshine-hours time series gage of a FaoRadiationGage and turns each reported change
 * to that gage (source, name, both, clearing, precipitation parameters, index or count) into
 * notifyModified on the radiation gage. The radiation gage creates one listener when its sunshine
 * gage name is found and releases it when the name changes or on dispose; release drops the gage
 * reference first.
 */
package hms.model.met.radiation;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.precip.PrecipKind;

class SunshineGageListener extends AbstractGageListener
{
	private FaoRadiationGage gage;
	
	public SunshineGageListener( TimeSeriesGage series, 
		FaoRadiationGage gage )
	{
		super( series );
		this.gage = gage;
	}
	
	@Override
	public void release()
	{
		gage = null;
		super.release();
	}
	
	/**
	 * Resets the gage when the sunshine hours gage referenced by this
	 * object has changed.
	 * {@inheritDoc}
	 */
	@Override
	public void onSource( String newName )
	{
		gage.notifyModified();
	}
	
	@Override
	public void onName( String newName )
	{
		gage.notifyModified();
	}
	
	@Override
	public void onSourceAndName( String id, String newId )
	{
		gage.notifyModified();
	}
	
	@Override
	public void onCleared()
	{
		gage.notifyModified();
	}
	
	@Override
	public void onPrecipParameters( PrecipKind kind )
	{
		gage.notifyModified();
	}
	
	@Override
	public void onIndex( int newIndex )
	{
		gage.notifyModified();
	}
	
	@Override
	public void onCount( int count )
	{
		gage.notifyModified();
	}
}
