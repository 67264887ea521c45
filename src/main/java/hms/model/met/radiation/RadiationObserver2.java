/*
 * Base radiation observer whose change callbacks are all empty, so a subclass can override just
 * the notices it handles.
 */
package hms.model.met.radiation;

import hms.ParameterValue;

public class RadiationObserver2 extends RadiationMethodWrapper
{
	public RadiationObserver2(RadiationBase base)
	{
		super(base);
	}
	
	public void onEmissivityChanged(ParameterValue emis)
	{
	}
	
	public void onTemperatureChanged(ParameterValue temp)
	{
	}
	
	public void onAirGageNameChanged(String temperature)
	{
	}
	
	public void onHumidityGageNameChanged(String humidity)
	{
	}
}
