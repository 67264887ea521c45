package hms.gui.basin;

import hms.Messages;

/**
 * Shows the basin's local flow at junctions choice read earlier, as selection and saved item.
 */
class LocalFlowUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final boolean value;

	LocalFlowUpdater(BasinEditorPanel owner, boolean value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		String item = Messages.getString(value ? "Basin_Yes" : "Basin_No");
		owner.localFlow.setSelectedItem(item);
		owner.localFlow.setSavedItem(item);
	}
}
