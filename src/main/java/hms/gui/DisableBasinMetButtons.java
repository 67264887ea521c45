/*
 * Runnable that disables the frame's analysis run item and compute run manager item, with no
 * condition checks.
 */
package hms.gui;

class DisableBasinMetButtons implements Runnable {

	final MainFrame frame;

	DisableBasinMetButtons(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable specified user interface elements.
		this.frame.analysisRunMenuItem.setEnabled(false);
		this.frame.computeRunManagerItem.setEnabled(false);
	}

}
