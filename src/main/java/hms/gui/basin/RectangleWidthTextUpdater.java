/*
 * Puts a text into the width field of a KwCollectPanel as its initial text, leaving a closed panel
 * untouched.
 */
package hms.gui.basin;

class RectangleWidthTextUpdater implements Runnable {

	final KwCollectPanel owner;
	private final String text;

	RectangleWidthTextUpdater(KwCollectPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (this.owner.closed) return;
		this.owner.widthField.setInitialText(this.text);
	}
}
