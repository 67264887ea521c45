/*
 * Disables computeSetupItemD and the uncertainty item without checking project state.
 */
package hms.gui;

class ReportButtonsDisabler implements Runnable
{
	ReportButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.computeSetupItemD.setEnabled(false);
		outer.computeUncertaintyItem.setEnabled(false);
	}
	
} // CLASS ReportButtonsDisabler
