/*
 * Applies one enabled flag to ten inputs of a basin editor when run: its choices, fields and
 * buttons.
 */
package hms.gui.basin;

/**
 * Enables or disables the basin editor's inputs with the save permission read earlier.
 */
class FieldsEnabledUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final boolean enabled;

	FieldsEnabledUpdater(BasinEditorPanel owner, boolean enabled) {
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		// A task queued before the editor was closed can still run, and this check keeps it from
		// touching the widgets.
		if (owner.closed) {
			return;
		}
		owner.units.setEnabled(enabled);
		owner.sediment.setEnabled(enabled);
		owner.waterQuality.setEnabled(enabled);
		owner.missingData.setEnabled(enabled);
		owner.flowRatio.setEnabled(enabled);
		owner.localFlow.setEnabled(enabled);
		owner.gridFile.setEnabled(enabled);
		owner.gridFileButton.setEnabled(enabled);
		owner.description.setEnabled(enabled);
		owner.descriptionButton.setEnabled(enabled);
	}
}
