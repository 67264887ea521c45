/*
 * Disables all five baseflow method menu items on the main frame and enables none, so another task
 * must turn them back on.
 */
package hms.gui;

class BasinControlsDisabler implements Runnable
{
	final MainFrame owner;
	
	BasinControlsDisabler(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.boundBaseflowMenuItem.setEnabled(false);
		owner.monthlyBaseflowMenuItem.setEnabled(false);
		owner.linearReservoirBaseflowMenuItem.setEnabled(false);
		owner.boussinesqBaseflowMenuItem.setEnabled(false);
		owner.recessionBaseflowMenuItem.setEnabled(false);
	}
}
