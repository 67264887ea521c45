/*
 * Disables the six routing method items, leaving unchanged the reach route change item that
 * RouteButtonUpdater also manages.
 */
package hms.gui;

class RouteButtonsDisabler implements Runnable
{
	RouteButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.kinematicWaveRouteMenuItem.setEnabled(false);
		outer.lagRouteMenuItem.setEnabled(false);
		outer.modifiedPulsRouteMenuItem.setEnabled(false);
		outer.muskingumCungeRouteMenuItem.setEnabled(false);
		outer.muskingumRouteMenuItem.setEnabled(false);
		outer.straddleStaggerRouteMenuItem.setEnabled(false);
	}
	
} // CLASS RouteButtonsDisabler
