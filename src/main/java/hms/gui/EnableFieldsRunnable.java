/*
 * Re-enables each text field and button that lockInputs disabled; unlockInputs queues this with
 * invokeLater so the Swing changes run on the event dispatch thread.
 */
package hms.gui;

class EnableFieldsRunnable implements Runnable {

	final ImportHec1Dialog dialog;

	EnableFieldsRunnable(ImportHec1Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.hecFileField.setEnabled(true);
		dialog.dssFileField.setEnabled(true);
		dialog.basinField.setEnabled(true);
		dialog.metField.setEnabled(true);
		dialog.controlField.setEnabled(true);
		dialog.browseHecButton.setEnabled(true);
		dialog.browseDssButton.setEnabled(true);
		dialog.importButton.setEnabled(true);
		dialog.cancelButton.setEnabled(true);
	}
}
