package hms.gui.basin;

import hms.Messages;

/**
 * Shows the basin's sediment choice read earlier, as selection and saved item.
 */
class SedimentSelectionUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final boolean value;

	SedimentSelectionUpdater(BasinEditorPanel owner, boolean value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		String item = Messages.getString(value ? "Basin_Yes" : "Basin_No");
		owner.sediment.setSelectedItem(item);
		owner.sediment.setSavedItem(item);
	}
}
