/*
 * Closes the builder's import dialog on a Cancel click, releasing its progress listener and
 * disposing it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener3 implements ActionListener {

	final ImportDialogBuilder setup;

	CancelListener3(ImportDialogBuilder setup) {
		this.setup = setup;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		setup.dialog.close();
	}
}
