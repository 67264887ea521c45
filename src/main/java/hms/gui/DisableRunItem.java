package hms.gui;

/**
 * Only disables computeMultipleItem; UpdateRunItemState is what may re-enable it.
 */
class DisableRunItem implements Runnable {

	final MainFrame frame;

	DisableRunItem(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the specified user interface elements.
		this.frame.computeMultipleItem.setEnabled(false);
	}

}
