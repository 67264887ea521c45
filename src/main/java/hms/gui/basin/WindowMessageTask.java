/*
 * Runnable that sets the owner editor's settling field initial text, and does nothing once the
 * owner is closed.
 */
package hms.gui.basin;

class WindowMessageTask implements Runnable {

	final BasinAlgaeEditor owner;
	private final String text;

	WindowMessageTask(BasinAlgaeEditor owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (this.owner.closed) return;
		this.owner.settlingField.setInitialText(this.text);
	}
}
