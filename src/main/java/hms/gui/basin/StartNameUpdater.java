package hms.gui.basin;

/** A Runnable class that updates the text in the name field in the
 * RunStartPanel. 
 */
class StartNameUpdater implements Runnable {
	final RunStartPanel owner;
	private final String text;

	/**
	 * Constructor for this class.
	 * @param o The RunStartPanel whose name field is updated.
	 * @param s The String of text to be used to update the name field in the
	 * RunStartPanel.
	 */
	StartNameUpdater(RunStartPanel o, String s) {
		owner = o;
		text = s;
	}

	/**
	 * Method that may be called safely by the event-dispatch thread for the
	 * purpose of updating the text in the name field in the RunStartPanel.
	 */
	@Override
	public void run() {
		// The task may run after the panel is closed, so it returns without touching the label.
		if (owner.closed) return;
		
		owner.nameLabel.setText(text);
	}
}
