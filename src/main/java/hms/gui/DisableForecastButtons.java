/*
 * Runnable that disables the frame's compute extra items C, D and E and the compute extra menu,
 * which RebuildForecastMenu fills.
 */
package hms.gui;

class DisableForecastButtons implements Runnable {

	final MainFrame frame;

	DisableForecastButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable forecast related buttons.
		this.frame.computeExtraItemC.setEnabled(false);
		this.frame.computeExtraMenu.setEnabled(false);
		this.frame.computeExtraItemD.setEnabled(false);
		this.frame.computeExtraItemE.setEnabled(false);
	}

}
