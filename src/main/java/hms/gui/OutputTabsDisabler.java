/*
 * Disables the simple, gridded simple and dynamic canopy items; unlike CanopyMethodUpdater, it
 * leaves the change item alone.
 */
package hms.gui;

class OutputTabsDisabler implements Runnable
{
	final MainFrame owner;
	
	OutputTabsDisabler(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{	
		owner.simpleCanopyMenuItem.setEnabled(false);
		owner.simpleGriddedCanopyMenuItem.setEnabled(false);
		owner.dynamicCanopyMenuItem.setEnabled(false);
	}
}
