/*
 * Runnable that writes a given string into the fixedStageValueField of a ReservoirEditPanel, doing
 * nothing once that panel's closed flag is set.
 */
package hms.gui.basin;

class SetFixedStageTextTask implements Runnable {
    final ReservoirEditPanel panel;
    private final String text;
    
    SetFixedStageTextTask(ReservoirEditPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.fixedStageValueField.setText(text);
    } // public void run(...) ...
} // end SetFixedStageTextTask
