package hms.gui.basin;

/**
 * Update the valueField text on the Swing thread.
 *
 */
class ValueTextUpdater implements Runnable {
	final MuskingumCungeEditor owner;
	private final String updateText;

	ValueTextUpdater(MuskingumCungeEditor theRoutingPanel, String str) {
		owner = theRoutingPanel;
		updateText = str;
	}

	@Override
	public void run() {
		// Skips the update if the panel closed after this was queued.
		if (owner.closed) return;

		owner.manningField.setInitialText(updateText);
	}

}
