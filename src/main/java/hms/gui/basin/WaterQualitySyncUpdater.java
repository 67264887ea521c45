package hms.gui.basin;

import hms.Messages;

/**
 * Shows the basin's water quality choice read earlier as the selection only; the saved item stays.
 */
class WaterQualitySyncUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final boolean value;

	WaterQualitySyncUpdater(BasinEditorPanel owner, boolean value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		String item = Messages.getString(value ? "Basin_Yes" : "Basin_No");
		if (!item.equals(owner.waterQuality.getSelectedItem())) {
			owner.waterQuality.setSelectedItem(item);
		}
	}
}
