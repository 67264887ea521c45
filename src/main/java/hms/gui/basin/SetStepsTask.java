/*
 * Runnable that refreshAll queues on the Swing event thread, when the step count is undefined, to
 * put the default count into the steps spinner as both current and initial value.
 */
package hms.gui.basin;

class SetStepsTask implements Runnable {

    final PlaneParamsPanel panel;

    private final Integer value;

    SetStepsTask(PlaneParamsPanel panel,
                                  Integer value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        // An IllegalArgumentException from either call is swallowed, leaving the spinner as it
        // stood.
        try {
            panel.stepsSpinner.setValue(value);
            panel.stepsSpinner.setInitialValue(value.intValue());
        }
        catch (IllegalArgumentException ex) {}
    }
}
