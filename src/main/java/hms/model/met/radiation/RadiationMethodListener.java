package hms.model.met.radiation;

import hms.model.data.Coordinate;

/**
 * Listener for a shared <code>FaoRadiationMethod</code>.
 */
class RadiationMethodListener extends RadiationDataListener
{
	/**
	 * Cleared on dispose; calls after that would fail.
	 */
	FaoRadiationMethod method;
	
	/**
	 * Constructor.
	 * @param shared The <code>FaoRadiationMethod</code> to be 
	 * 	listened to.
	 * @param method The <code>FaoRadiationMethod</code> that will 
	 *   receive notification updates from the shared method.
	 */
	public RadiationMethodListener( FaoRadiationMethod shared, 
		FaoRadiationMethod method )
	{
		super( shared );
		this.method = method;
	}
	
	/**
	 * Releases the method reference and disposes the base listener.
	 */
	@Override
	public void detach()
	{
		method = null;
		super.detach();
	}
	
	@Override
	public void onSeriesChanged( Coordinate meridian )
	{
		// Copies the shared method's meridian into this method's own coordinate.
		method.getMeridianSeries().setFrom( meridian );
	}
}
