package hms.gui.basin;

/**
 * Sets the beta zero field on the Swing thread.
 */
class ValueSetterO implements Runnable {
    final TemperatureGagePanel panel;
    private final String value;

    ValueSetterO(TemperatureGagePanel panel, String value) {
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
        panel.betaZeroField.setInitialText(this.value);
    }
}
