/*
 * Forwards a DSS browse-button click to the builder's import dialog, which opens a DSS file
 * chooser.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseDssListener implements ActionListener {

	final ImportDialogBuilder setup;

	BrowseDssListener(ImportDialogBuilder setup) {
		this.setup = setup;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		setup.dialog.browseDssFile();
	}
}
