/*
 * Unconditionally disables computeSetupItemE and the forecast compute item.
 */
package hms.gui;

class ExtraButtonsDisabler implements Runnable
{
	ExtraButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.computeSetupItemE.setEnabled(false);
		outer.computeForecastItem.setEnabled(false);
	}
	
} // CLASS ExtraButtonsDisabler
