package hms.gui;

/**
 * Disables every routing method button; the route edit button is left untouched.
 */
class RouteButtonsDisabler implements Runnable
{
	RouteButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.viewResultsItem.setEnabled(false);
		outer.compareItem.setEnabled(false);
		outer.graphItem.setEnabled(false);
		outer.exportResultsItem.setEnabled(false);
		outer.compareResultsItem.setEnabled(false);
		outer.forecastNewItem.setEnabled(false);
	}
	
} // CLASS RouteButtonsDisabler
