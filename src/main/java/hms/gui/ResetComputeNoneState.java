/*
 * Runnable that puts the frame's compute controls into the no-compute state. It disables the check
 * item, relabels the compute-none item with its localized text and disables it, and restores the
 * run toolbar button's default, rollover and pressed icons and tooltip before disabling it. It
 * then calls updateComputeMenuItems directly instead of scheduling it.
 */
package hms.gui;

import hms.Messages;
import hms.DialogStrings;

class ResetComputeNoneState implements Runnable {

	final MainFrame frame;

	ResetComputeNoneState(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the check item.
		this.frame.checkMenuItem.setEnabled(false);

		// Show the "Compute None" text.
		final String sname = Messages.getMessage("CO_ComputeNone_L");
		this.frame.computeNoneMenuItem.setText(sname);
		this.frame.computeNoneMenuItem.setEnabled(false);

		// Reset and disable the toolbar button.
		this.frame.computeRunButton.setIcon(DialogStrings.getIcon("TOOLBAR_Run_Default"));
		this.frame.computeRunButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Run_Mouse"));
		this.frame.computeRunButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Run_Pressed"));
		this.frame.computeRunButton.setToolTipText(Messages.getMessage("MainFrame_ComputeNone_TT"));
		this.frame.computeRunButton.setEnabled(false);

		// Update the user interface.
		this.frame.updateComputeMenuItems();
	}

}
