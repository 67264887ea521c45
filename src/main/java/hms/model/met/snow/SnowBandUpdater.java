/*
 * Receives snow band parameter changes: SnowElevationBand.applyTime casts each listener to this
 * type and calls the update matching the changed parameter.
 */
package hms.model.met.snow;

import hms.ParameterValue;

public class SnowBandUpdater extends BandElement {
    
    public SnowBandUpdater(SnowBand band) {
        super(band);
    }
    
    /**
     * Each change makes one ParameterValue copy, and every listener gets that same copy.
     */
    public void updateAlbedo(ParameterValue contents) {}
    public void updateLiquidWater(ParameterValue contents) {}
    public void updateSnowDepth(ParameterValue contents) {}
    public void updatePackTemperature(ParameterValue contents) {}
    public void updateSurfaceTemperature(ParameterValue contents) {}
    public void updateSwe(ParameterValue contents) {}
    public void updatePackEnergy(ParameterValue contents) {}
    
}
