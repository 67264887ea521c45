/*
 * Disables the simple and gridded simple surface items and leaves changeSubbasinSurfaceMenuItem as
 * it is.
 */
package hms.gui;

class SurfaceOutputDisabler implements Runnable
{
	final MainFrame owner;
	
	SurfaceOutputDisabler(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{	
		owner.simpleSurfaceMenuItem.setEnabled(false);
		owner.simpleGriddedSurfaceMenuItem.setEnabled(false);
	}
}
