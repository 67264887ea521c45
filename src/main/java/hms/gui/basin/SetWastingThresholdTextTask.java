package hms.gui.basin;

/**
 * Shows the mass wasting threshold in the basin sediment panel on the event dispatch thread.
 */
class SetWastingThresholdTextTask implements Runnable {

    final SedimentBasinPanel owner;
	private final String text;

	SetWastingThresholdTextTask(SedimentBasinPanel owner, String newText) {
        this.owner = owner;
		this.text = newText;
	}

	@Override
	public void run() {
                // Skips the update once the panel has been closed.
                if (owner.closed)
                    return;
		owner.wastingThresholdField.setInitialText(text);
	}

}
