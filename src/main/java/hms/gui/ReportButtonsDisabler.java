package hms.gui;

/**
 * Disables both report buttons.
 */
class ReportButtonsDisabler implements Runnable
{
	ReportButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.reportCreateButton.setEnabled(false);
		outer.reportViewButton.setEnabled(false);
	}
	
} // CLASS ReportButtonsDisabler
