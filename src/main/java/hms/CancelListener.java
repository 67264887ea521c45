package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button of the terms: declining them ends the program.
 */
class CancelListener implements ActionListener {
	final TermsPanel owner;

	CancelListener(TermsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleChoice(0);
	}
}
