package hms.gui.basin;

import hms.Messages;

/**
 * Shows the basin's water quality choice read earlier, as selection and saved item.
 */
class WaterQualitySelectionUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final boolean value;

	WaterQualitySelectionUpdater(BasinEditorPanel owner, boolean value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		String item = Messages.getString(value ? "Basin_Yes" : "Basin_No");
		owner.waterQuality.setSelectedItem(item);
		owner.waterQuality.setSavedItem(item);
	}
}
