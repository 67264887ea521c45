package hms.gui;

/**
 * Disables all four sediment routing buttons; the sediment route edit button is not changed.
 */
class SedimentButtonsDisabler implements Runnable
{
	SedimentButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.swatButton.setEnabled(false);
		outer.noSedimentRouteButton.setEnabled(false);
		outer.linearReservoirButton.setEnabled(false);
		outer.fischerButton.setEnabled(false);
	}
	
} // CLASS SedimentButtonsDisabler
