/*
 * Runnable that sets the enabled state of the five plane parameter inputs of a PlaneParamsPanel
 * together, from one flag fixed at construction; PlaneParamsPanel.setFieldsEnabled queues it on
 * the Swing event thread with the model's save permission as that flag.
 */
package hms.gui.basin;

class EnableFieldsTask5 implements Runnable {
    final PlaneParamsPanel panel;
    private final boolean enabled;
    EnableFieldsTask5(PlaneParamsPanel panel,
                        boolean state) {
        this.panel = panel;
        enabled = state;
    }

    @Override
    public void run() {
        if (enabled) {
            panel.stepsSpinner.setEnabled(true);
            panel.areaField.setEnabled(true);
            panel.roughnessField.setEnabled(true);
            panel.slopeField.setEnabled(true);
            panel.lengthField.setEnabled(true);
        }
        else {
            panel.stepsSpinner.setEnabled(false);
            panel.areaField.setEnabled(false);
            panel.roughnessField.setEnabled(false);
            panel.slopeField.setEnabled(false);
            panel.lengthField.setEnabled(false);
        }
    }
}
