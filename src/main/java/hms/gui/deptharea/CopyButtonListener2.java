package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * CopyButtonListener2 listens for button events and calls the copy table
 * method of the calling PairedDataDialog.
 *
 */
class CopyButtonListener2 implements ActionListener {

	/** The dialog that will be told of events. */
	protected PairedDataDialog dialog;

	/**
	 * Constructor has the calling class reference.
	 *
	 * @param aDialog PairedDataDialog to notify of button events
	 */
	CopyButtonListener2(PairedDataDialog aDialog) {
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
		// Does nothing if no row is selected, since the lookup then finds no table.
		dialog.copyTable();
	}
}
