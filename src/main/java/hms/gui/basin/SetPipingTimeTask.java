package hms.gui.basin;

/**
 * Runnable that puts the piping development time into its field of an ExtendedPanel.
 */
class SetPipingTimeTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    
    SetPipingTimeTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        // Skipped once the panel is closed so a queued update cannot reach a disposed form.
        if (panel.closed)
            return;
        panel.timeField.setText(text);
    } // public void run(...) ...
} // end SetPipingTimeTask
