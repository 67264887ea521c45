/*
 * Runnable that disables the frame's trial item, compute extra item B, unconditionally.
 */
package hms.gui;

class DisableTrialButton implements Runnable {

	final MainFrame frame;

	DisableTrialButton(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the trial item.
		this.frame.computeExtraItemB.setEnabled(false);
	}

}
