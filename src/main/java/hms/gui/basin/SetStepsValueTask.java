/*
 * Runnable that refreshAll queues on the Swing event thread to load a stored step count into the
 * steps spinner as both current and initial value, unless the panel was disposed.
 */
package hms.gui.basin;

class SetStepsValueTask implements Runnable {

    final PlaneParamsPanel panel;

    private final Integer value;

    SetStepsValueTask(PlaneParamsPanel panel,
                                  Integer value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }

        // If either call throws IllegalArgumentException, 5, the bottom of the 5 to 99 range built
        // in initComponents, is tried instead; a failure of that retry is ignored.
        try {
            panel.stepsSpinner.setValue(value);
            panel.stepsSpinner.setInitialValue(value.intValue());
        }
        catch (IllegalArgumentException ex) {
            // Fall back to the default step count.
            Integer i = new Integer(5);

            try {
                panel.stepsSpinner.setValue(i);
                panel.stepsSpinner.setInitialValue(i.intValue());
            }
            catch (IllegalArgumentException ex2) {}
        }
    }
}
