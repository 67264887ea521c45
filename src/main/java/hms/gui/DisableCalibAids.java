/*
 * Runnable that disables the calibration aids item of the given MainFrame, unconditionally.
 */
package hms.gui;

class DisableCalibAids implements Runnable {

	final MainFrame frame;

	DisableCalibAids(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the calibration aids item.
		this.frame.calibAidsMenuItem.setEnabled(false);
	}

}
