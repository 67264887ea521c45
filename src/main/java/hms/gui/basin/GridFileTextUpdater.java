package hms.gui.basin;

/**
 * Shows the basin's grid cell file text read earlier.
 */
class GridFileTextUpdater implements Runnable {

	final BasinEditorPanel owner;
	private final String text;

	GridFileTextUpdater(BasinEditorPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		owner.gridFile.setInitialText(text);
	}
}
