/*
 * Runnable posted by updateName that sets the panel's name label, skipping the change once the
 * panel is released.
 */
package hms.gui.basin;

class StatusTextTask implements Runnable {

	final PrecipGageTablePanel owner;
	private final String text;

	StatusTextTask(PrecipGageTablePanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (this.owner.closed) return;
		this.owner.nameLabel.setText(this.text);
	}
}
