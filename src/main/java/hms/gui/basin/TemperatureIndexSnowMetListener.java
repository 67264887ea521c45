package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.snow.ParameterChangeListener;
import hms.model.met.snow.TemperatureIndexSnowMethod;

/**
 * Forwards a temperature-index subbasin's lapse rate and index precipitation changes to its snow
 * editor; after detach the method no longer calls it.
 */
class TemperatureIndexSnowMetListener extends ParameterChangeListener
{
	private final SnowMetPanel target;

	TemperatureIndexSnowMetListener(SnowMetPanel target, TemperatureIndexSnowMethod snow)
	{
		super(snow);
		this.target = target;
	}

	@Override
	public void onParameterValue(ParameterValue value)
	{
		target.refreshLapse();
	}

	@Override
	public void parameterChanged(ParameterValue value)
	{
		target.refreshPrecipIndex();
	}
}
