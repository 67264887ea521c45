package hms.gui.basin;

/**
 * Reloads the dam breach panel's fields on the event dispatch thread.
 */
class RefreshDataTask implements Runnable {
    final ExtendedPanel panel;

    RefreshDataTask(ExtendedPanel owner) {
        panel = owner;
    } // end constructor

    @Override
    public void run() {
        // Skipped once the panel is closed so a queued update cannot reach a disposed form.
        if (panel.closed)
            return;
        panel.loadData();
    } // public void run(...) ...
} // end RefreshDataTask
