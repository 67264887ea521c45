package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of the terms: starts the interface, but only while the agree option is selected.
 */
class AcceptListener implements ActionListener {
	final TermsPanel owner;

	AcceptListener(TermsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.agreeButton.isSelected())
			owner.handleChoice(1);
	}
}
