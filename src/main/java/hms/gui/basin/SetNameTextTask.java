package hms.gui.basin;

/** A Runnable class that updates the text in the Met Station name field in the
 * MetLongwaveEditor. 
 */
class SetNameTextTask implements Runnable {
	private final String text;

	/**
	 * Constructor for this class.
	 * @param s The String of text to be used to update the name label in the
	 * MetLongwaveEditor.
	 */
	SetNameTextTask(MetLongwaveEditor o, String s) {
		owner = o;
		text = s;
	}

	final MetLongwaveEditor owner;

	/**
	 * Method that may be called safely by the event-dispatch thread for the
	 * purpose of updating the text in the name field in the MetLongwaveEditor.
	 */
	@Override
	public void run() {
		// A task queued before release can run after it. The closed check stops it from touching
		// the released editor.
		if (owner.closed) return;
		
		owner.nameLabel.setText(text);
	}
}
