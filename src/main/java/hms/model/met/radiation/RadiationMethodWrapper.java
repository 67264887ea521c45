/*
 * Wraps a RadiationBase as a SnowTaskBase owner; getRadiation casts that owner back.
 */
package hms.model.met.radiation;

import hms.model.met.SnowTaskBase;

public class RadiationMethodWrapper extends SnowTaskBase {
	public RadiationMethodWrapper(RadiationBase radiation) {
		super(radiation);
	}
	
	public RadiationBase getRadiation() {
		return (RadiationBase) getOwner();
	}

}
