package hms.gui.basin;

/**
 * Runnable that puts one string into the element name label of an ExtendedPanel; nothing happens
 * once the panel is closed.
 */
class SetInfoTextTask implements Runnable {
    final ExtendedPanel panel;
    private final String text;

    SetInfoTextTask(ExtendedPanel owner, String s) {
        panel = owner;
        text = s;
    } // end constructor

    @Override
    public void run() {
        // A closed panel is left untouched, so a late task cannot write into a disposed form.
        if (panel.closed)
            return;
        panel.nameLabel.setText(text);
    } // public void run(...) ...
} // end SetInfoTextTask
