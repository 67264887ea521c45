/*
 * Starts the import on an Import click, or on Enter since the builder makes Import the default
 * button.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener implements ActionListener {

	final ImportDialogBuilder setup;

	ImportListener(ImportDialogBuilder setup) {
		this.setup = setup;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		setup.dialog.importHec1();
	}
}
