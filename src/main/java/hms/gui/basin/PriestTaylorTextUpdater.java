package hms.gui.basin;

/**
 * Shows the coefficient text or the met model name of a Priestley-Taylor panel on the event
 * dispatch thread.
 */
class PriestTaylorTextUpdater implements Runnable {

    final PriestTaylorEtPanel owner;
    private final String text;
    private final boolean toNameLabel;

    PriestTaylorTextUpdater(PriestTaylorEtPanel owner, String text, boolean toNameLabel) {
        this.owner = owner;
        this.text = text;
        this.toNameLabel = toNameLabel;
    }

    @Override
    public void run() {
        // Skips the update after the panel is closed.
        if (owner.closed) {
            return;
        }
        if (toNameLabel) {
            owner.nameLabel.setText(text);
        } else {
            owner.dataGridField.setInitialText(text);
        }
    }
}
