/*
 * Disables the two channel-loss method items, leaving the reach-loss change item untouched.
 */
package hms.gui;

class ChannelLossButtonsDisabler implements Runnable
{
	ChannelLossButtonsDisabler(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run()
	{
		outer.constantChannelLossMenuItem.setEnabled(false);
		outer.percolationChannelLossMenuItem.setEnabled(false);
	}
	
} // CLASS ChannelLossButtonsDisabler
