package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener for the "viewer" button
 * in the copy component dialog.
 */
class CopyViewerListener implements ActionListener {

	final CopyDialogInit owner;
	
	CopyViewerListener(CopyDialogInit owner_) {
		owner = owner_;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the viewer button click to the dialog's onCopyComponent method, which holds the
		// actual handling.
		owner.dialog.onCopyComponent(e);
	}

}
