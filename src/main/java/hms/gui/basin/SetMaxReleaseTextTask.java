/*
 * Puts the given text into the reservoir panel's maximum release field unless the panel has been
 * closed.
 */
package hms.gui.basin;

class SetMaxReleaseTextTask implements Runnable {
    final ReservoirEditPanel panel;
    private final String text;
    
    SetMaxReleaseTextTask(ReservoirEditPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.maxReleaseField.setText(text);
    } // public void run(...) ...
} // end SetMaxReleaseTextTask
