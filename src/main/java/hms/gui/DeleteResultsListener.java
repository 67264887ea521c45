package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The control listener used when the user presses the delete
 * button in the delete results dialog.
 */
class DeleteResultsListener implements ActionListener {

	final DeleteResultsDialogInit owner;
	
	DeleteResultsListener(DeleteResultsDialogInit owner_) {
		owner = owner_;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the Delete button click to deleteSelected, which submits tasks and then closes
		// the dialog.
		owner.dialog.deleteSelected();
	}

}
