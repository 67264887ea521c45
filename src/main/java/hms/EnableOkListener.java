/*
 * Turns on the owning TermsPanel's okButton whenever an action fires, as when agreeButton is
 * chosen.
 */
package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableOkListener implements ActionListener {
	final TermsPanel owner;

	EnableOkListener(TermsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.okButton.setEnabled(true);
	}

}
