package hms.gui.basin;

/**
 * Shows the sand and gravel unit weight in the basin sediment panel on the event dispatch thread.
 */
class SetSandTextTask implements Runnable {

    final SedimentBasinPanel owner;
	private final String text;

	SetSandTextTask(SedimentBasinPanel owner, String newText) {
        this.owner = owner;
		this.text = newText;
	}

	@Override
	public void run() {
                // Skips the update once the panel has been closed.
                if (owner.closed)
                    return;
		owner.sandWeightField.setInitialText(text);
	}

}
