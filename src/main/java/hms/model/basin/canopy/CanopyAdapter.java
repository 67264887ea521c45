package hms.model.basin.canopy;

import hms.ParameterValue;

/**
 * The adapter for canopy parameter data.
 *
 */
public class CanopyAdapter extends CanopyObserver
{
	
	/**
	 * The principal constructor.
	 * 
	 * @param myElement  the gridded canopy to observe
	 */
	public CanopyAdapter (GriddedCanopy myElement)
	{
		// Only the observed canopy is passed on; every setter here discards its argument, so edits
		// sent through this adapter never reach the canopy.
		super (myElement);
	}

	
	/**
	 * Accepts new parameter values of any type; ignored here.
	 * 
	 * @param newParam  the new parameter value
	 */
	public void accept (ParameterValue newParam)
	{
	}

	/**
	 * Ignored.
	 * 
	 * @param description  the description
	 */
	public void setDescription (String description)
	{
	}

	
	/**
	 * Ignored.
	 * 
	 * @param lbl  the label
	 */
	public void setLabel (String lbl)
	{
	}
}
