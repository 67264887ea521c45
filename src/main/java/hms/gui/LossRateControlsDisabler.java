/*
 * Switches off loss-rate method menu items on the main frame and turns none back on;
 * LossRateMethodUpdater re-enables them from the basin model.
 */
package hms.gui;

/**
 * Disables eleven loss-rate items. It leaves changeSubbasinLossMenuItem unchanged, although
 * LossRateMethodUpdater also resets it.
 */
class LossRateControlsDisabler implements Runnable
{
	final MainFrame owner;
	
	LossRateControlsDisabler(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.initialConstantLossMenuItem.setEnabled(false);
		owner.deficitConstantLossMenuItem.setEnabled(false);
		owner.exponentialLossMenuItem.setEnabled(false);
		owner.greenAmptLossMenuItem.setEnabled(false);
		owner.griddedDeficitConstantLossMenuItem.setEnabled(false);
		owner.griddedGreenAmptLossMenuItem.setEnabled(false);
		owner.griddedScsLossMenuItem.setEnabled(false);
		owner.griddedSmaLossMenuItem.setEnabled(false);
		// The same eleven items, in the same order, are reset at the start of
		// LossRateMethodUpdater.run.
		owner.scsLossMenuItem.setEnabled(false);	
		owner.smaLossMenuItem.setEnabled(false);
		owner.smithParlangeLossMenuItem.setEnabled(false);
	}
}
