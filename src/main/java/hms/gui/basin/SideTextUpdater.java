/*
 * Puts the given text into the KwCollectPanel's side field as its initial text, unless the panel
 * is already closed.
 */
package hms.gui.basin;

class SideTextUpdater implements Runnable {

	final KwCollectPanel owner;
	private final String text;

	SideTextUpdater(KwCollectPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (this.owner.closed) return;
		this.owner.sideField.setInitialText(this.text);
	}
}
