// Stands in for the aquatic environment of the nutrient simulation module (plain stand-in).
package nsm;

import hms.model.basin.waterquality.AquaticProperties;

/**
 * Keeps the aquatic properties a water quality element hands in: the rates the kinetics of
 * NsmChannelCell read.
 */
public class NsmAquaticEnvironment
{
	final AquaticProperties properties;

	public NsmAquaticEnvironment(AquaticProperties properties)
	{
		this.properties = properties;
	}
}
