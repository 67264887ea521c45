package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The control listener used when the user presses the Delete
 * button in the delete project dialog.
 */
class DeleteProjectListener implements ActionListener {

	final DeleteProjectDialogInit owner;
	
	DeleteProjectListener(DeleteProjectDialogInit owner_) {
		owner = owner_;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the Delete button click to confirmDelete, which submits the task and closes the
		// dialog.
		owner.dialog.confirmDelete(e);
	}

}
