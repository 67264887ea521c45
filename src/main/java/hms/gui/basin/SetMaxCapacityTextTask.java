/*
 * Puts the given text into the reservoir panel's maximum capacity field unless the panel has been
 * closed.
 */
package hms.gui.basin;

class SetMaxCapacityTextTask implements Runnable {
    final ReservoirEditPanel panel;
    private final String text;

    SetMaxCapacityTextTask(ReservoirEditPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor

    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.maxCapacityField.setText(text);
    } // public void run(...) ...
} // end SetMaxCapacityTextTask
