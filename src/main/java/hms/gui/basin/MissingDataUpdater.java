package hms.gui.basin;

import hms.Messages;

/**
 * Shows the basin's missing flow to zero choice read earlier, as selection and saved item.
 */
class MissingDataUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final boolean value;

	MissingDataUpdater(BasinEditorPanel owner, boolean value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		String item = Messages.getString(value ? "Basin_Yes" : "Basin_No");
		owner.missingData.setSelectedItem(item);
		owner.missingData.setSavedItem(item);
	}
}
