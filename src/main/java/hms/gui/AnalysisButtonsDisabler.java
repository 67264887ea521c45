package hms.gui;

/**
 * Disables both analysis buttons.
 */
class AnalysisButtonsDisabler implements Runnable
{
	AnalysisButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.analysisCreateButton.setEnabled(false);
		outer.analysisViewButton.setEnabled(false);
	}
	
} // CLASS AnalysisButtonsDisabler
