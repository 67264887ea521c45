/*
 * A DataListenerBase that takes an AbstractTemperatureRadiation and forwards it unchanged.
 */
package hms.model.met.radiation;

public class RadiationAdapter
        extends DataListenerBase{

    public RadiationAdapter(AbstractTemperatureRadiation radiation){
        super(radiation);
    }
}
