/*
 * Cancel button handler for MissingFileDialog: queues an empty response for awaitPath, then closes
 * the dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button listener.
 * 
 *
 */
class CancelListener4 implements ActionListener {

	final MissingFileDialog dialog;
	
	/**
	 * Construct an instance of this class.
	 */
	CancelListener4(MissingFileDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Queued first, so the response is ready when the modal wait ends.
			dialog.responseQueue.put("");
		} catch (InterruptedException inte){
		}		
		dialog.closeDialog();
	}

}
