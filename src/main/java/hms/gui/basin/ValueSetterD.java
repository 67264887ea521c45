package hms.gui.basin;

/**
 * Sets the value field on the Swing thread.
 */
class ValueSetterD implements Runnable {
    final TemperatureGagePanel panel;
    private final String value;

    ValueSetterD(TemperatureGagePanel panel, String value) {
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
        panel.valueField.setInitialText(this.value);
    }
}
