package hms.gui.basin;

/**
 * SgraphLabelTask is a Runnable class that updates the text of the lag
 * field in an SgraphPanel on the event-dispatch thread.
 */
class SgraphLabelTask implements Runnable {
	private final String text;

	/**
	 * Constructor for this class.
	 *
	 * @param sp
	 *            The SgraphPanel to update.
	 * @param s
	 *            The String to show in the lag field of the SgraphPanel.
	 */
	SgraphLabelTask(SgraphPanel sp, String s) {
		super();
		owner = sp;
		text = s;
	}

	final SgraphPanel owner;

	/**
	 * Updates the lag field of the SgraphPanel.
	 */
	@Override
	public void run() {
		// The task may run after the panel is closed, so it returns without touching the lag
		// field.
		if (owner.closed) return;
		
		owner.lagField.setInitialText(text);
	}
}
