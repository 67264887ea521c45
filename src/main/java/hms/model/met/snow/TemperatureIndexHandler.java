package hms.model.met.snow;

import hms.ParameterValue;

/**
 * TemperatureIndexHandler is a band element for a temperature index elevation band.
 * All value notifications are ignored.
 */
public class TemperatureIndexHandler extends BandElement
{
    /**
     * Handler for one elevation band. Every value callback below is empty, so value notifications
     * have no effect.
     */
    public TemperatureIndexHandler(TemperatureIndexElevationBand band)
    {
        super(band);
    }
    
    public void onInitialValue(ParameterValue value)
    {
    	
    }

    public void onFinalValue(ParameterValue value)
    {
    	
    }
    
    public void onMinimumValue(ParameterValue value)
    {
    	
    }

    public void onMaximumValue(ParameterValue value)
    {
    	
    }

    public void onAverageValue(ParameterValue value)
    {
    	
    }
}
