package hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the terms window declines them, which ends the program.
 */
class WindowCloseListener extends WindowAdapter {
	final TermsPanel owner;

	WindowCloseListener(TermsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.handleChoice(0);
	}
}
