/*
 * Puts a date string and a time string into an ExtendedPanel's trigger date and time fields unless
 * the panel is closed. It writes the same two fields as SetTimeEntriesAuxTextTask.
 */
package hms.gui.basin;

class SetTimeEntriesTextTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;
    /**
     * Text for the time field; the first string goes to the date field.
     */
    private final String secondText;

    SetTimeEntriesTextTask(ExtendedPanel owner, String s, String secondValue) {
        panel = owner;
        text = s;
        secondText = secondValue;
    } // end constructor

    @Override
    public void run() {
        if (panel.closed)
            return;
        panel.triggerDateField.setText(text);
        panel.triggerTimeField.setText(secondText);
    } // public void run(...) ...
} // end SetTimeEntriesTextTask
