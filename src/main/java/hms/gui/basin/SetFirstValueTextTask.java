/*
 * Puts the given text into an ExtendedPanel's pipe elevation field, pipeElevField, unless the
 * panel has been closed.
 */
package hms.gui.basin;

class SetFirstValueTextTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    
    SetFirstValueTextTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.pipeElevField.setText(text);
    } // public void run(...) ...
} // end SetFirstValueTextTask
