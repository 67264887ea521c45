package hms.gui.basin;

/**
 * Sets the imperviousness field on the Swing thread.
 */
class ValueSetterQ implements Runnable {
    final TemperatureGagePanel panel;
    private final String value;

    ValueSetterQ(TemperatureGagePanel panel, String value) {
        this.panel = panel;
        this.value = value;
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

        // set the value
        panel.imperviousField.setInitialText(this.value);
    }
}
