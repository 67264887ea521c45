package hms.model.met.radiation;

import hms.ParameterValue;

/**
 * Base class for objects that listen to Radiation data gages.  This 
 * class allows for listener types to be distinguished from each other 
 * using the "instanceof" operator.
 */
public class RadiationGageListener extends RadiationMethodWrapper
{
	/**
	 * Constructor.
	 * @param radiation The <code>RadiationBase</code> that will send 
	 *   notifications of changes.
	 */
	public RadiationGageListener( RadiationBase radiation )
	{
		// Subclasses receive name and elevation changes from a FaoRadiationGage through
		// propagateSunshineGage and propagateElevation; the default handlers do nothing.
		super( radiation );
	}
	
	/**
	 * Called when the name of a radiation gage is changed.
	 * @param newName The new name of the radiation gage.
	 */
	public void onGageNameChanged( String newName )
	{
		// Empty method.  Override in subclasses as necessary.
	}
	
	/**
	 * Called when the elevation of a radiation gage is changed.
	 * @param elevation The new elevation of the radiation gage.
	 */
	public void onElevationChanged( ParameterValue elevation )
	{
		// Empty method.  Override in subclasses as necessary.
	}
}
