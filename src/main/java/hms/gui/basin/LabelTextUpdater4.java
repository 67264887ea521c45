package hms.gui.basin;

/**
 * Update the label on the Swing thread.
 *
 */
class LabelTextUpdater4 implements Runnable {
	final MetPanel2 owner;
	private final String newName;
	
	LabelTextUpdater4(MetPanel2 metPanel, String newName) {
		owner = metPanel;
		this.newName = newName;
	}

	@Override
	public void run() {
		// Skips the update if the panel closed after this was queued.
		if (owner.closed) return;
		//Set the label's text
		owner.nameLabel.setText(newName);
	}

}
