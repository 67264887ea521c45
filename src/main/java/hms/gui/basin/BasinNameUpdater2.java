package hms.gui.basin;

/**
 * Update the label on the Swing thread.
 *
 */
class BasinNameUpdater2 implements Runnable {
	final AbstractBasinPanel panel;
	private final String text;
	
	BasinNameUpdater2(AbstractBasinPanel thePanel, String newName) {
		panel = thePanel;
		text = newName;
	}
	
	@Override
	public void run() {
		// The panel may close between queuing and running; skipping then avoids writing to a
		// disposed label.
		if (panel.closed) return;
		//
		//Set the label's text
		panel.nameLabel.setText(text);
	}
}
