package hms.gui.basin;

import hms.Messages;

/**
 * Shows the basin's flow ratio choice read earlier, as selection and saved item.
 */
class FlowRatioUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final boolean value;

	FlowRatioUpdater(BasinEditorPanel owner, boolean value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		String item = Messages.getString(value ? "Basin_Yes" : "Basin_No");
		owner.flowRatio.setSelectedItem(item);
		owner.flowRatio.setSavedItem(item);
	}
}
