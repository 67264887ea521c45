/*
 * Queued task that passes the held text to the basin editor's description field through
 * setInitialText.
 */
package hms.gui.basin;

/**
 * Shows the basin's description text read earlier.
 */
class DescriptionTextUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final String text;

	DescriptionTextUpdater(BasinEditorPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		// The task can run after the editor has closed, and it then leaves the field alone.
		if (owner.closed) {
			return;
		}
		owner.description.setInitialText(text);
	}
}
