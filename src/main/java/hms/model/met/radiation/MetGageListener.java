/*
 * Marks a FaoRadiationGage modified when a gage is set on its subbasin and that gage matches one
 * the subbasin uses. A temperature gage must match the air temperature or dew point gage name, and
 * a humidity gage must match the relative humidity gage name, ignoring case.
 */
package hms.model.met.radiation;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;

class MetGageListener extends MetObserver
{
	private FaoRadiationGage gage;
	
	public MetGageListener( Subbasin subbasin, FaoRadiationGage gage )
	{
		super( subbasin );
		this.gage = gage;
	}
	
	@Override
	public void unregister()
	{
		gage = null;
		super.unregister();
	}
	
	@Override
	public void onGageSet( TimeSeriesGageType type, String name )
	{
		if( type.equals( TimeSeriesGageType.TEMPERATURE_GAGE ) && 
			name.equalsIgnoreCase( gage.getAirTemperatureGageName() ) )
		{
			gage.notifyModified();
		}
		else if( type.equals( TimeSeriesGageType.TEMPERATURE_GAGE ) && 
			name.equalsIgnoreCase( gage.getDewPointGageName() ) )
		{
			gage.notifyModified();
		}
		else if( type.equals( TimeSeriesGageType.HUMIDITY ) && 
			name.equalsIgnoreCase( gage.getHumidityGageName() ) )
		{
			gage.notifyModified();
		}
	}
}
