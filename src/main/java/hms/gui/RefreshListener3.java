package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel listener.
 * 
 */
class RefreshListener3 implements ActionListener {

	final GridChooserDialog dialog;
	
	/**
	 * Construct an instance of this class.
	 */
	RefreshListener3(GridChooserDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * On action performed.
	 * @param e The ActionEvent.
	 */
	public void actionPerformed(ActionEvent e) {
		// Forwards the press to the dialog's cancel handler and ignores the event itself.
		dialog.onCancel();
	}
}
