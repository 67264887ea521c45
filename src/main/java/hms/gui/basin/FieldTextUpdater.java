package hms.gui.basin;

/**
 * Update the descriptionField text on the Swing thread.
 *
 */
class FieldTextUpdater implements Runnable {
	final RoutingPanel owner;
	private final String updateText;

	FieldTextUpdater(RoutingPanel theRoutingPanel, String str) {
		owner = theRoutingPanel;
		updateText = str;
	}

	@Override
	public void run() {
		// Skips the update if the panel closed after this was queued.
		if (owner.closed) return;

		owner.descriptionField.setValue(updateText);
	}

}
