package hms.gui.basin;

/**
 * Runnable that puts the overtop right side slope into its field of an ExtendedPanel.
 */
class SetOvertopRightSideTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    
    SetOvertopRightSideTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        // Skipped once the panel is closed so a queued update cannot reach a disposed form.
        if (panel.closed)
            return;
        panel.rightSideField.setText(text);
    } // public void run(...) ...
} // end SetOvertopRightSideTask
