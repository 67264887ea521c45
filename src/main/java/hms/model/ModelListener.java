package hms.model;

import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.data.Coordinate;

/**
 * Default implementation for model element listeners.
 */

public class ModelListener
{
	/**
	 * Constructor.
	 * 
	 * @param element The element to listen for changes. An immediate call is made to {@link ModelElement#addListener(ModelListener)}.
	 */
	public ModelListener(ModelElement element)
	{
		this.element = element;
		// Registers in the constructor, so this is published to the element before any subclass
		// field is set. A null element throws here.
		this.element.addListener(this);
	}

	/**
	 * Removes the listener from the element.
	 * 
	 * @see ModelElement#removeListener(ModelListener)
	 */
	public void detach()
	{
		try
		{
			// A second detach finds element null and the NullPointerException is swallowed, so
			// calling detach twice is harmless.
			element.removeListener(this);
			element = null;
		}
		catch(NullPointerException ignored) { }
	}

	public ModelElement getElement()
	{
		return element;
	}

	/**
	 * Called on methods that take two strings such as old name, new name.
	 */
	public void onStringPairChanged(String oldName, String newName)
	{
	}

	/**
	 * Called on methods that take one string such as a descriptive string.
	 * 
	 * @param s The string.
	 */
	public void onStringChanged(String s)
	{
	}

	/**
	 * Called when the element's "last modified" time has changed.
	 * 
	 * @param modTime The "last modified" time.
	 */
	public void onTimeChanged(HecTime modTime)
	{
	}

	/**
	 * Called when the element has fired a reset of all listeners.
	 */
	public void onReset()
	{
	}

	/**
	 * Called when a coordinate has changed.
	 * 
	 * @param coordinate The new coordinate value.
	 */
	public void onCoordinateChanged(ModelParameter coordinate)
	{
	}

	/**
	 * Called when the element's position has changed.
	 * 
	 * @param position The new position.
	 */
	public void onPositionChanged(CanvasPosition position)
	{
	}

	/**
	 * Called when a latitude or longitude in a Coordinate object has changed.
	 * 
	 * @param latitude The new latitude. May be null.
	 * @param longitude The new longitude. May be null.
	 */
	public void onCoordinatesChanged(Coordinate latitude, Coordinate longitude)
	{
	}

	/**
	 * Called when the element's index has changed.
	 * 
	 * @param index The new index value.
	 */
	public void onIndexChanged(int index)
	{
	}

	/**
	 * Called when tables need to be refreshed.
	 */
	public void onRefresh()
	{
	}

	/**
	 * Called when the computation of the element has ended.
	 * 
	 * @param success True if the computation succeeded.
	 */
	public void onEndCompute(boolean success)
	{
	}

	/**
	 * Called when the elevation of the element has changed.
	 * 
	 * @param elevation The new elevation.
	 */
	public void onElevationChanged(ParameterValue elevation)
	{
	}

	/**
	 * The element to be listened to.
	 */
	protected ModelElement element;
}
