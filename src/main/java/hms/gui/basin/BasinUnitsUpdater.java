package hms.gui.basin;

import hms.Messages;

/**
 * Shows the basin's unit system read earlier: 1 is English, any other value Metric.
 */
class BasinUnitsUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final int unitSystem;

	BasinUnitsUpdater(BasinEditorPanel owner, int unitSystem) {
		this.owner = owner;
		this.unitSystem = unitSystem;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		String item = Messages.getString(unitSystem == 1 ? "Basin_English" : "Basin_Metric");
		owner.units.setSelectedItem(item);
		owner.units.setSavedItem(item);
	}
}
