package hms.gui.basin;

/**
 * Shows the coefficient text or the met model name of a Priestley-Taylor panel on the event
 * dispatch thread.
 */
class PriestTaylorTextUpdater implements Runnable {

    final PriestTaylorEtPanel owner;
    private final String text;
    private final boolean name;

    PriestTaylorTextUpdater(PriestTaylorEtPanel owner, String text, boolean name) {
        this.owner = owner;
        this.text = text;
        this.name = name;
    }

    @Override
    public void run() {
        // Skips the update after the panel is closed.
        if (owner.closed) {
            return;
        }
        if (name) {
            owner.nameLabel.setText(text);
        } else {
            owner.dataGridField.setInitialText(text);
        }
    }
}
