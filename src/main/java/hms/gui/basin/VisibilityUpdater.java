/*
 * Shows or hides four ControlPanel controls together, following the flag: reportLabel,
 * computeIntervalBox, computeLabel and valueSpinner. Both branches set the same four controls, so
 * they always end with one shared visibility.
 */
package hms.gui.basin;

/**
 * Sets visibility of the report interval/compute interval controls.
 */
class VisibilityUpdater implements Runnable {

    final ControlPanel owner;
    private final boolean visible;

    VisibilityUpdater(ControlPanel parent, boolean vis) {

        owner = parent;
        visible = vis;

    }

    @Override
    public void run() {

        if (visible) {
            owner.reportLabel.setVisible(true);
            owner.computeIntervalBox.setVisible(true);
            owner.computeLabel.setVisible(true);
            owner.valueSpinner.setVisible(true);
        } else {
            owner.reportLabel.setVisible(false);
            owner.computeIntervalBox.setVisible(false);
            owner.computeLabel.setVisible(false);
            owner.valueSpinner.setVisible(false);
        }
    }
}
