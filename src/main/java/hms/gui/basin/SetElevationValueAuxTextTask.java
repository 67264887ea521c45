/*
 * Puts the given text into an ExtendedPanel's trigger elevation field unless the panel is closed.
 * It writes the same field as SetElevationValueTextTask.
 */
package hms.gui.basin;

class SetElevationValueAuxTextTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    
    SetElevationValueAuxTextTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.triggerElevField.setText(text);
    } // public void run(...) ...
} // end SetElevationValueAuxTextTask
