/*
 * A SeriesListener for a TemperatureIndexSnowMethod whose parameterChanged callback ignores every
 * value.
 */
package hms.model.met.snow;

import hms.ParameterValue;

public class ParameterChangeListener extends SeriesListener
{
	public ParameterChangeListener(TemperatureIndexSnowMethod l)
	{
		super(l);
	}

	public void parameterChanged(ParameterValue v)
	{ }

}
