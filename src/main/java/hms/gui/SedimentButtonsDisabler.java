/*
 * Disables the four sediment route method items, leaving unchanged the reach sediment change item
 * that SedimentRouteButtonUpdater also manages.
 */
package hms.gui;

class SedimentButtonsDisabler implements Runnable
{
	SedimentButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.swatSedimentMenuItem.setEnabled(false);
		outer.noneSedimentMenuItem.setEnabled(false);
		outer.linearReservoirSedimentMenuItem.setEnabled(false);
		outer.fischersSedimentMenuItem.setEnabled(false);
	}
	
} // CLASS SedimentButtonsDisabler
