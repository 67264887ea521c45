/*
 * Disables buildWashErosionMenuItem and musleErosionMenuItem on the main frame; nothing here
 * re-enables them.
 */
package hms.gui;

class MetControlsDisabler implements Runnable
{
	final MainFrame owner;
	
	MetControlsDisabler(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.buildWashErosionMenuItem.setEnabled(false);
		owner.musleErosionMenuItem.setEnabled(false);
	}
}
