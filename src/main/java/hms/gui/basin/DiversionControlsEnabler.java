package hms.gui.basin;

import hms.model.basin.diversion.DiversionMethod;

/**
 * Enables or disables the diversion controls.
 */
class DiversionControlsEnabler implements Runnable {

    final DiversionElementPanel owner;
    private final boolean enabled;

    DiversionControlsEnabler(DiversionElementPanel parent, boolean state) {

        owner = parent;
        enabled = state;

    }

    @Override
    public void run() {

        // When enabled, the max flow and max velocity fields follow the diversion method: they
        // stay disabled while the method is NONE, since there is no diversion to limit. A panel
        // released since (its tabs rebuilt for a new method) is left alone.
        if (owner.closed) {
            return;
        }
        if (enabled) {
            owner.connectionBox.setEnabled(true);
            owner.divertMethodBox.setEnabled(true);
            owner.sedimentMethodBox.setEnabled(true);
            if (((hms.model.basin.Diversion) owner.element).getDiversionMethod().equals(
                    DiversionMethod.NONE)) {
                owner.maxFlowField.setEnabled(false);
                owner.maxVelocityField.setEnabled(false);
            } else {
                owner.maxFlowField.setEnabled(true);
                owner.maxVelocityField.setEnabled(true);
            }
        } else {
            owner.connectionBox.setEnabled(false);
            owner.divertMethodBox.setEnabled(false);
            owner.sedimentMethodBox.setEnabled(false);
            owner.maxFlowField.setEnabled(false);
            owner.maxVelocityField.setEnabled(false);
        }
    }
}
