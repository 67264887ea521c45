package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns off the panel's OK button whenever the disagree option fires.
 */
class DeclineListener implements ActionListener {
	final TermsPanel owner;

	DeclineListener(TermsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.okButton.setEnabled(false);
	}
}
