package hms.gui.basin;

/**
 * Runnable for updating a DssFile name identified by a field.
 */
class DssFileUpdate implements Runnable {

	final GridEntryPanel panel;
	private final String fileName;

	DssFileUpdate(final GridEntryPanel panel, final String name) {
		this.panel = panel;
		this.fileName = name;
	}

	@Override
	public void run() {
		// The update is skipped once the panel has been released.
		if (panel.closed)
			return;

		panel.dssFileField.setInitialText(fileName);
	}
}
