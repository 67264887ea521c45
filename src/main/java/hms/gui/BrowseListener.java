package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browse button listener.
 * 
 *
 */
class BrowseListener implements ActionListener {

	final MissingFileDialog dialog;
	
	/**
	 * Construct an instance of this listener.
	 */
	BrowseListener(MissingFileDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Opens the file chooser, and a chosen path replaces the text field's contents.
		dialog.browseFile();
	}
}
