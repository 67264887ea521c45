package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener used for the Cancel Button in the copy component dialog.
 */
class CopyCancelListener implements java.awt.event.ActionListener {

	final CopyDialogInit owner;
	
	CopyCancelListener(CopyDialogInit owner_) {
		owner = owner_;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the Cancel button click to the dialog's onCancelPressed method, which holds the
		// actual handling.
		owner.dialog.onCancelPressed(e);
	}

}
