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
		owner.addReachItem.setEnabled(false);
		owner.addBasinItem.setEnabled(false);
		owner.basinEditItem.setEnabled(false);
		owner.basinDeleteItem.setEnabled(false);
		owner.basinCopyItem.setEnabled(false);
		owner.basinDrawItem.setEnabled(false);
		owner.basinClearItem.setEnabled(false);
		owner.basinExportItem.setEnabled(false);
		owner.analysisMenuItem.setEnabled(false);	
		owner.basinReportItem.setEnabled(false);
		owner.basinRefreshItem.setEnabled(false);
	}
}
