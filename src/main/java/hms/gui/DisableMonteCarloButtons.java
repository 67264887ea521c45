/*
 * Runnable that disables the frame's Monte Carlo items, compute extra items F and G, with no
 * condition checks.
 */
package hms.gui;

class DisableMonteCarloButtons implements Runnable {

	final MainFrame frame;

	DisableMonteCarloButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the Monte Carlo items.
		this.frame.computeExtraItemF.setEnabled(false);
		this.frame.computeExtraItemG.setEnabled(false);
	}

}
