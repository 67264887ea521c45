/*
 * Disables both trial items that OptimizerButtonUpdater may enable, without any checks.
 */
package hms.gui;

class OptimizerButtonsDisabler implements Runnable
{
	OptimizerButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.computeCreateTrialItem.setEnabled(false);
		outer.computeTrialManagerItem.setEnabled(false);
	}
	
} // CLASS OptimizerButtonsDisabler
