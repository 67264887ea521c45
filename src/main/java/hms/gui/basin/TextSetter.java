package hms.gui.basin;

/**
 * Sets the value label text on the Swing thread.
 */
class TextSetter implements Runnable {
    final TemperatureGagePanel panel;
    private final String text;

    TextSetter(TemperatureGagePanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    /**
     * A closed panel is left untouched.
     */
    @Override
    public void run() {
        // if this panel has been closed
        if (panel.closed) {
            // yes, so don't update any GUI objects
            return;
        }

        // set the label text
        panel.valueLabel.setText(this.text);
    }
}
