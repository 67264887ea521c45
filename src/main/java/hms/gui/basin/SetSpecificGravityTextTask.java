package hms.gui.basin;

/**
 * Shows the specific gravity in the basin sediment panel on the event dispatch thread.
 */
class SetSpecificGravityTextTask implements Runnable {

    final SedimentBasinPanel owner;
	private final String text;

	SetSpecificGravityTextTask(SedimentBasinPanel owner, String newText) {
        this.owner = owner;
		this.text = newText;
	}

	@Override
	public void run() {
                // Skips the update once the panel has been closed.
                if (owner.closed)
                    return;
		owner.specificGravityField.setInitialText(text);
	}

}
