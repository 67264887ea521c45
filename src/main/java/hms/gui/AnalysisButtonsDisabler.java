/*
 * Disables the two analysis menu items that AnalysisButtonUpdater can enable, without checking any
 * project state.
 */
package hms.gui;

class AnalysisButtonsDisabler implements Runnable
{
	AnalysisButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.computeSetupItemC.setEnabled(false);
		outer.analysisManagerMenuItem.setEnabled(false);
	}
	
} // CLASS AnalysisButtonsDisabler
