package hms.gui.global;

/**
 * <p>Title: SetTitleTask</p>
 * <p>Description: Event triggered to update the title bar of the
 * basin frame dialog.</p>
 */
class SetTitleTask implements Runnable {

	final BasinFrame owner;
	private final String title;

	SetTitleTask(BasinFrame owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	public void run() {
		// Runs on the event thread, queued by refreshTitle.
		owner.setTitle(title);
	}
}
