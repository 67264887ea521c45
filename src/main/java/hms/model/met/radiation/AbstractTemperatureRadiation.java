/*
 * Common base, extended here by GriddedBristowCampbell, that adds nothing to RadiationController:
 * both the new and the copy constructor forward their arguments unchanged.
 */
package hms.model.met.radiation;

import hms.model.met.Meteorology;

public abstract class AbstractTemperatureRadiation
        extends RadiationController{

    public AbstractTemperatureRadiation(Meteorology host, RadiationType type){
        super(host, type);
    }

    public AbstractTemperatureRadiation(RadiationController controller,
            Meteorology host){
        super(controller, host);
    }

}
