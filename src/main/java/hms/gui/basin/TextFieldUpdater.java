package hms.gui.basin;

/**
 * Update the namefield text on the Swing thread.
 *
 */
class TextFieldUpdater implements Runnable {
	final MuskingumCungeEditor owner;
	private final String updateText;

	TextFieldUpdater(MuskingumCungeEditor theRoutingPanel, String str) {
		owner = theRoutingPanel;
		updateText = str;
	}

	@Override
	public void run() {
		// Skips the update if the panel closed after this was queued.
		if (owner.closed) return;


		owner.slopeField.setInitialText(updateText);
	}

}
