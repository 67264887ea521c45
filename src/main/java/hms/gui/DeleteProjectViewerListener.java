package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The control listener used when a user requests
 * the big editor for the description field.
 */
class DeleteProjectViewerListener implements ActionListener {

	final DeleteProjectDialogInit owner;
	
	DeleteProjectViewerListener(DeleteProjectDialogInit owner_) {
		owner = owner_;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the viewer button click to the dialog, which opens a read-only view of the
		// description.
		owner.dialog.deleteProject(e);
	}
}
