package hms.gui.basin;

/**
 * Refreshes a Priestley-Taylor panel on the event dispatch thread.
 */
class RefreshTask implements Runnable {

    final PriestTaylorEtPanel owner;

    RefreshTask(PriestTaylorEtPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skips the update after the panel is closed.
        if (owner.closed) {
            return;
        }
        owner.refresh();
    }
}
