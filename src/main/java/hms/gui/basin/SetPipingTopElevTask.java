package hms.gui.basin;

/**
 * Runnable that puts the piping top elevation into its field of an ExtendedPanel.
 */
class SetPipingTopElevTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    
    SetPipingTopElevTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        // Skipped once the panel is closed so a queued update cannot reach a disposed form.
        if (panel.closed)
            return;
        panel.topElevField.setText(text);
    } // public void run(...) ...
} // end SetPipingTopElevTask
