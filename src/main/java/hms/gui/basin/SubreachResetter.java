/*
 * Runnable queued by refreshSubreach when the step count is undefined. Unless the panel is closed,
 * it sets the spinner's value and initial value to the given Integer, which is 1.
 */
package hms.gui.basin;

class SubreachResetter implements Runnable {
    SubreachResetter(BasinEditPanel basinEditPanel, Integer integer) {
        panel = basinEditPanel;
        value = integer;
    }

    final BasinEditPanel panel;
    private final Integer value;

    public void run() {
        if (panel.closed) return;
        panel.subreachSpinner.setValue(value);
        // An IllegalArgumentException from setInitialValue is ignored, and the value set just
        // before it stays.
        try {
            panel.subreachSpinner.setInitialValue(value.intValue());
        } catch (IllegalArgumentException iae) {
        }
    }
}
