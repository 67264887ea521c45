/*
 * Forwards a browse-button click to the builder's import dialog, which opens a chooser offering
 * .dat and .hc1 files.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseHecListener implements ActionListener {

	final ImportDialogBuilder setup;

	BrowseHecListener(ImportDialogBuilder setup) {
		this.setup = setup;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		setup.dialog.browseHec1File();
	}
}
