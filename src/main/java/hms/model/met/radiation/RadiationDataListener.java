/*
 * Base class for listeners of a shared RadiationController; onSeriesChanged receives a changed
 * coordinate.
 */
package hms.model.met.radiation;

import hms.model.data.Coordinate;

public class RadiationDataListener extends DataListenerBase
{
	public RadiationDataListener( RadiationController shared )
	{
		super( shared );
	}
	
	public void onSeriesChanged( Coordinate coordinate )
	{
		// Empty method.  Override in subclasses.
	}
}
