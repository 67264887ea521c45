package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Told when an initial state parameter of a temperature-index elevation band changes; each hook
 * gets a copy of the new value.
 */
public class ElevationBandListener extends BandElement
{
	public ElevationBandListener(TemperatureIndexElevationBand band)
	{
		super(band);
	}

	public void setInitialColdContent(ParameterValue value) {}
	public void setColdContentAti(ParameterValue value) {}
	public void setLiquidWaterContent(ParameterValue value) {}
	public void setMeltRate(ParameterValue value) {}
	public void setSwe(ParameterValue value) {}
}
