/*
 * Creating a listener registers it with the surface; SurfaceComponent calls onChanged after
 * changes and detach on dispose.
 */
package hms.model.basin.surface;

public class SurfaceListener
{
	protected SurfaceComponent surface;

	public SurfaceListener(SurfaceComponent items)
	{
		surface = items;
		surface.addListener(this);
	}

	public void detach()
	{
		try
		{
			surface.removeListener(this);
			surface = null;
		}
		catch(NullPointerException npe)
		{}
	}
	
	public void onChanged()
	{
	}
}
