package hms.gui.basin;

/** A Runnable class that updates the text in the basin element name field in the
 * CanopyEditor. The name field displays the element name. 
 */
class SetCanopyNameTask implements Runnable {
	private final String text;

	/**
	 * Constructor for this class.
	 *
	 * @param c
	 *            The CanopyEditor that owns this task.
	 * @param s
	 *            The String of text to be used to update the name label in the
	 *            CanopyEditor, which is the element name.
	 */
	SetCanopyNameTask(CanopyEditor c, String s) {
		owner = c;
		text = s;
	}

	final CanopyEditor owner;

	/**
	 * Method that may be called safely by the event-dispatch thread for the
	 * purpose of updating the text in the name field in the CanopyEditor.
	 */
	@Override
	public void run() {
		// A task queued before release can run after it. The closed check makes it return before
		// touching the label.
		if (owner.closed) return;
		
		owner.canopyNameLabel.setText(text); 
	}
}
