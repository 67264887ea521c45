package hms.gui.basin;

/** Sets the initial text of the growth field in a BasinAlgaeEditor. */
class ItemSelectTask implements Runnable {
	private final String text;

	ItemSelectTask(BasinAlgaeEditor o, String s) {
		owner = o;
		text = s;
	}

	final BasinAlgaeEditor owner;

	@Override
	public void run() {
		// Once the editor is closed, the growth field is left untouched.
		if (owner.closed) return;
		
		owner.growthField.setInitialText(text);
	}
}
