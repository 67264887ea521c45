/*
 * Puts the given text into an ExtendedPanel's trigger duration field unless the panel is closed.
 * It writes the same field as SetDurationValueTextTask.
 */
package hms.gui.basin;

class SetDurationValueAuxTextTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    
    SetDurationValueAuxTextTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.triggerDurField.setText(text);
    } // public void run(...) ...
} // end SetDurationValueAuxTextTask
