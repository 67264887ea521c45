package hms.gui.basin;

/**
 * Shows the mass wasting rate in the basin sediment panel on the event dispatch thread.
 */
class SetWastingRateTextTask implements Runnable {

    final SedimentBasinPanel owner;
	private final String text;

	SetWastingRateTextTask(SedimentBasinPanel owner, String newText) {
        this.owner = owner;
		this.text = newText;
	}

	@Override
	public void run() {
                // Skips the update once the panel has been closed.
                if (owner.closed)
                    return;
		owner.wastingRateField.setInitialText(text);
	}

}
