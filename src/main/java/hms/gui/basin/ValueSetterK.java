package hms.gui.basin;

/**
 * Sets the saturated conductivity field on the Swing thread.
 */
class ValueSetterK implements Runnable {
    final TemperatureGagePanel panel;
    private final String value;

    ValueSetterK(TemperatureGagePanel panel, String value) {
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
        panel.saturatedConductivityField.setInitialText(this.value);
    }
}
