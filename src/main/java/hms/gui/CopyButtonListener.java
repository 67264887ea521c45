package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener used for the okButton in the copy component dialog.
 */
class CopyButtonListener implements java.awt.event.ActionListener {

	final CopyDialogInit owner;

	CopyButtonListener(CopyDialogInit owner_) {
		owner = owner_;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the Copy button click to the dialog's onOkPressed method, which holds the
		// actual handling.
		owner.dialog.onOkPressed(e);
	}

}
