/*
 * Writes the given text into the reservoir panel's auxiliary fixed stage value field with setText,
 * skipping a closed panel.
 */
package hms.gui.basin;

class SetAuxFixedStageTextTask implements Runnable {
    final ReservoirEditPanel panel;
    private final String text;
    
    SetAuxFixedStageTextTask(ReservoirEditPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.auxFixedStageValueField.setText(text);
    } // public void run(...) ...
} // end SetAuxFixedStageTextTask
