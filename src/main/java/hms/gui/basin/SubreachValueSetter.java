/*
 * Runnable queued by refreshSubreach for a defined step count. Unless the panel is closed, it sets
 * the spinner's value and initial value to the given Integer.
 */
package hms.gui.basin;

class SubreachValueSetter implements Runnable {
    SubreachValueSetter(BasinEditPanel basinEditPanel, Integer integer) {
        panel = basinEditPanel;
        value = integer;
    }

    final BasinEditPanel panel;
    private final Integer value;

    public void run() {
        if (panel.closed) return;
        panel.subreachSpinner.setValue(value);
        // An IllegalArgumentException here is ignored, leaving the spinner value already set.
        try {
            panel.subreachSpinner.setInitialValue(value.intValue());
        } catch (IllegalArgumentException iae) {
        }
    }
}
