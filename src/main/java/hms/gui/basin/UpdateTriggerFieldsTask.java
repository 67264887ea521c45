/*
 * Shows a termination type as both the selection and the saved item of an extended panel's trigger
 * method combo.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.hydraulics.TerminationType;

class UpdateTriggerFieldsTask
        implements Runnable {

    /**
     * The trigger method to be shown in the ExtendedPanel.
     */
    private final TerminationType triggerMethod;

    /**
     * The panel to be modified.
     */
    final ExtendedPanel panel;

    /**
     * Creates a new ExtendedPanel-modifying task.
     *
     * @param panel The ExtendedPanel to be modified.
     */
    UpdateTriggerFieldsTask(ExtendedPanel panel, TerminationType triggerMethod) {
        super();
        this.panel = panel;
        this.triggerMethod = triggerMethod;
    }

    /**
     * Modifies the ExtendedPanel.
     */
    @Override
    public void run() {
        // Checked first because the task runs after it was queued, and a disposed panel's combo is
        // left alone.
        if (panel.disposed) {
            return;
        }
        // Each of the three types maps to its own localized label, which is set as both selection
        // and saved item. Any other termination type leaves the combo as it was.
        if (triggerMethod.equals(TerminationType.W_S_ELEVATION)) {
            panel.triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_Elev"));
            panel.triggerMethodCombo.setSavedItem(Messages.getString("ROB_TriggerMethod_Elev"));
        } else if (triggerMethod.equals(TerminationType.W_S_ELEVATION_AND_DURATION)) {
            panel.triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_ElevDur"));
            panel.triggerMethodCombo.setSavedItem(Messages.getString("ROB_TriggerMethod_ElevDur"));
        } else if (triggerMethod.equals(TerminationType.TIME)) {
            panel.triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_Time"));
            panel.triggerMethodCombo.setSavedItem(Messages.getString("ROB_TriggerMethod_Time"));
        }
    }

}
