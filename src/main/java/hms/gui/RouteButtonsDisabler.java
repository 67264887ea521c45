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
		outer.kinematicWaveButton.setEnabled(false);
		outer.lagButton.setEnabled(false);
		outer.modifiedPulsButton.setEnabled(false);
		outer.muskingumCungeButton.setEnabled(false);
		outer.muskingumButton.setEnabled(false);
		outer.straddleStaggerButton.setEnabled(false);
	}
	
} // CLASS RouteButtonsDisabler
