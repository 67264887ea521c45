/*
 * Registers itself with a crop coefficient when built; detach unregisters it, and a repeated
 * detach does nothing.
 */
package hms.model.basin.canopy;

public class CanopyObserver2
{

	protected CropCoefficientBase observedCanopy;
	
	public CanopyObserver2(CropCoefficientBase parent)
	{
		observedCanopy = parent;
		observedCanopy.addObserver(this);
	}

	public void detach()
	{
		try
		{
			observedCanopy.removeObserver(this);
			observedCanopy = null;
		}
		catch (NullPointerException e)
		{
			/* this is therefore detached */
		}
	}
}
