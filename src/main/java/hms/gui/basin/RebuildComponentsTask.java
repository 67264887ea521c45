package hms.gui.basin;

/**
 * Rebuilds the dam breach panel's rows on the event dispatch thread.
 */
class RebuildComponentsTask implements Runnable {
    final ExtendedPanel panel;

    RebuildComponentsTask(ExtendedPanel owner) {
        panel = owner;
    } // end constructor

    @Override
    public void run() {
        // Skipped once the panel is closed so a queued update cannot reach a disposed form.
        if (panel.closed)
            return;
        panel.rebuildComponents(true);
    } // public void run(...) ...
} // end RebuildComponentsTask
