package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The control listener used when the user presses the Cancel 
 * button in the delete results dialog.
 */
class DeleteResultsCancelListener implements ActionListener {

	final DeleteResultsDialogInit owner;
	
	DeleteResultsCancelListener(DeleteResultsDialogInit owner_) {
		owner = owner_;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Cancel closes the dialog directly, without going through any handler on the dialog.
		owner.dialog.closeDialog();
	}

}
