package hms.gui;

/**
 * Disables both optimizer buttons.
 */
class OptimizerButtonsDisabler implements Runnable
{
	OptimizerButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.optimizerCreateButton.setEnabled(false);
		outer.optimizerViewButton.setEnabled(false);
	}
	
} // CLASS OptimizerButtonsDisabler
