/*
 * Puts the given text into an ExtendedPanel's pipe coefficient field, pipeCoefField, unless the
 * panel has been closed.
 */
package hms.gui.basin;

class SetSecondValueTextTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    
    SetSecondValueTextTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.pipeCoefField.setText(text);
    } // public void run(...) ...
} // end SetSecondValueTextTask
