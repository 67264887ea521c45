package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * NewButtonListener2 listens for button events and calls the new table
 * method of the calling PairedDataDialog.
 *
 */
class NewButtonListener2 implements ActionListener {

	/** The dialog that will be told of events. */
	protected PairedDataDialog dialog;

	/**
	 * Constructor has the calling class reference.
	 *
	 * @param aDialog PairedDataDialog to notify of button events
	 */
	NewButtonListener2(PairedDataDialog aDialog) {
		// The listener holds the dialog for its whole life; there is no way to detach it.
		dialog = aDialog;
	}

	/**
	 * Listens for button pressed events.
	 *
	 * @param e the event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Runs on the event thread and opens an editor for whatever type is currently selected in
		// the dialog.
		dialog.createNewTable();
	}
}
