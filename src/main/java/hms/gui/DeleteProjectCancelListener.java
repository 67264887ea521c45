package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The control listener used when the user presses the Cancel
 * button in the delete project dialog.
 */
class DeleteProjectCancelListener implements ActionListener {

	final DeleteProjectDialogInit owner;
	
	DeleteProjectCancelListener(DeleteProjectDialogInit owner_) {
		owner = owner_;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the Cancel button click to the dialog, which closes it without deleting
		// anything.
		owner.dialog.cancel(e);
	}

}
