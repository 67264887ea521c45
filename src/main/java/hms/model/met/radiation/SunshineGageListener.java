package hms.model.met.radiation;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.precip.PrecipKind;

/**
 * Resets the owning radiation gage on any change to the sunshine hours series it watches.
 */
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
	public void dispose()
	{
		// Clears the back reference first, so the gage is never called after dispose.
		gage = null;
		super.dispose();
	}
	
	/**
	 * Resets the gage when the sunshine hours gage referenced by this
	 * object has changed.
	 * {@inheritDoc}
	 */
	@Override
	public void onSunshineGageChanged( String newName )
	{
		gage.reset();
	}
	
	@Override
	public void onSunshineGageRenamed( String newName )
	{
		gage.reset();
	}
	
	@Override
	public void onSeriesNameChanged( String id, String newId )
	{
		gage.reset();
	}
	
	@Override
	public void onSeriesReset()
	{
		gage.reset();
	}
	
	@Override
	public void onSeriesUpdated( PrecipKind kind )
	{
		gage.reset();
	}
	
	@Override
	public void onSeriesIndexChanged( int newIndex )
	{
		gage.reset();
	}
	
	@Override
	public void onSeriesCountChanged( int count )
	{
		gage.reset();
	}
}
