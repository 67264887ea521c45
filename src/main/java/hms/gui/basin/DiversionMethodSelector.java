/*
 * Shows a DiversionMethod in divertMethodBox by selecting its localized name and saving that same
 * name. Six methods are mapped, each to its own message key: NONE, CONSTANT, INFLOW_DIVERSION,
 * LATERAL_WEIR, PUMP and SPECIFIED. Any other value leaves the box unchanged. The method must not
 * be null, because equals is called on it.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.diversion.DiversionMethod;

/**
 * Selects the appropriate diversion method in the divert method combo box.
 */
class DiversionMethodSelector implements Runnable {

    final DiversionElementPanel owner;
    private final DiversionMethod method;

    DiversionMethodSelector(DiversionElementPanel parent, DiversionMethod dm) {

        owner = parent;
        method = dm;

    }

    @Override
    public void run() {

        if (owner.closed != false) {
            return;
        }

        // Each branch writes the same label to both the selection and the saved item, so they stay
        // in step.
        if (method.equals(DiversionMethod.NONE)) {
            owner.divertMethodBox.setSelectedItem(Messages.getString("DNN_Name"));
            owner.divertMethodBox.setSavedItem(Messages.getString("DNN_Name"));
        } else if (method.equals(DiversionMethod.CONSTANT)) {
            owner.divertMethodBox.setSelectedItem(Messages.getString("DCO_Name"));
            owner.divertMethodBox.setSavedItem(Messages.getString("DCO_Name"));
        } else if (method.equals(DiversionMethod.INFLOW_DIVERSION)) {
            owner.divertMethodBox.setSelectedItem(Messages.getString("DIF_Name"));
            owner.divertMethodBox.setSavedItem(Messages.getString("DIF_Name"));
        } else if (method.equals(DiversionMethod.LATERAL_WEIR)) {
            owner.divertMethodBox.setSelectedItem(Messages.getString("DLW_Name"));
            owner.divertMethodBox.setSavedItem(Messages.getString("DLW_Name"));
        } else if (method.equals(DiversionMethod.PUMP)) {
            owner.divertMethodBox.setSelectedItem(Messages.getString("DPU_Name"));
            owner.divertMethodBox.setSavedItem(Messages.getString("DPU_Name"));
        } else if (method.equals(DiversionMethod.SPECIFIED)) {
            owner.divertMethodBox.setSelectedItem(Messages.getString("DSQ_Name"));
            owner.divertMethodBox.setSavedItem(Messages.getString("DSQ_Name"));
        }
    }
}
