package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * DeleteButtonListener2 listens for button events and calls the delete
 * table method of the calling PairedDataDialog.
 *
 */
class DeleteButtonListener2 implements ActionListener {

	/** The dialog that will be told of events. */
	protected PairedDataDialog dialog;

	/**
	 * Constructor has the calling class reference.
	 *
	 * @param aDialog PairedDataDialog to notify of button events
	 */
	DeleteButtonListener2(PairedDataDialog aDialog) {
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
		// May ask for confirmation, depending on the options, before the delete is queued on the
		// engine.
		dialog.deleteTable();
	}
}
