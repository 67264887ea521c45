package hms.gui;

/**
 * Disables both channel loss method buttons; the edit button is not changed.
 */
class ChannelLossButtonsDisabler implements Runnable
{
	ChannelLossButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.constantLossButton.setEnabled(false);
		outer.percolationButton.setEnabled(false);
	}
	
} // CLASS ChannelLossButtonsDisabler
