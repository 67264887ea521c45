package hms.gui.basin;

/**
 * Update the descriptionField text on the Swing thread.
 *
 */
class FieldTextUpdater implements Runnable {
	final MuskingumCungeEditor owner;
	private final String updateText;

	FieldTextUpdater(MuskingumCungeEditor theRoutingPanel, String str) {
		owner = theRoutingPanel;
		updateText = str;
	}

	@Override
	public void run() {
		// Skips the update if the panel closed after this was queued.
		if (owner.closed) return;

		owner.invertField.setInitialText(updateText);
	}

}
