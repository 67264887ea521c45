/*
 * OK button handler for MissingFileDialog: queues the typed path for awaitPath, then closes the
 * dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK listener.
 * 
 *
 */
class OkListener implements ActionListener {

	final MissingFileDialog dialog;
	
	/**
	 * Construct an instance of this listener.
	 */
	OkListener(MissingFileDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {
		try {
			// Queued before closing, so it is ready when the modal wait ends.
			dialog.responseQueue.put(dialog.pathField.getText());
		} catch (InterruptedException inte){
		}		
		dialog.closeDialog();
	}
}
