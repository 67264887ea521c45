package hms.gui.basin;

/**
 * Reloads the dam breach panel on the event dispatch thread after one of its values changed.
 */
class OnValueChangedTask implements Runnable {
    final ExtendedPanel panel;
    private final String id;

    OnValueChangedTask(ExtendedPanel owner, String id) {
        panel = owner;
        this.id = id;
    } // end constructor

    @Override
    public void run() {
        // Skipped once the panel is closed so a queued update cannot reach a disposed form.
        if (panel.closed)
            return;
        panel.loadData();
    } // public void run(...) ...
} // end OnValueChangedTask
