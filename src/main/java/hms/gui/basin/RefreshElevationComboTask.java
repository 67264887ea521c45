/*
 * Trims an ExtendedPanel's components back to the end of its trigger method rows. It then
 * re-appends the curve label, combo and chooser button when the progression method is
 * user-specified. The kept prefix is 33 components for an overtop breach or 39 for a piping
 * breach. To that it adds 6 for an elevation trigger, or 9 for elevation-duration or time.
 */
package hms.gui.basin;

import hms.Messages;

class RefreshElevationComboTask implements Runnable {
    final ExtendedPanel panel;
    
    RefreshElevationComboTask(ExtendedPanel owner) {
        panel = owner;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        final String method = (String) panel.triggerMethodCombo.getSelectedItem();
        int count = 0;
        if (panel.overtopBreach != null) {
            count = 33;
        } else if (panel.pipingBreach != null) {
            count = 39;
        }
        if (method.equals(Messages.get("ROB_TriggerMethod_Elev")))
            count = count + 6;
        else if (method.equals(Messages.get("ROB_TriggerMethod_ElevDur")))
            count = count + 9;
        else if (method.equals(Messages.get("ROB_TriggerMethod_Time")))
            count = count + 9;
        // Remove everything after the trigger method fields
        final int original = panel.getComponentCount();
        // Example: an overtop breach with an elevation trigger keeps 33 + 6 = 39 components. A
        // panel holding 42 loses its last three.
        if (original > count) {
            // Each pass removes at index count, because every removal shifts the later components
            // down by one.
            for (int j = original; j > count; j--)
                panel.remove(count);
        }
        if (((String) panel.progressionCombo.getSelectedItem()).equals(Messages.get("ROB_ProgressionMethod_User"))) {
            panel.add(panel.curveLabel);
            panel.add(panel.curveCombo);
            panel.add(panel.curveChooserButton);
        } // if progressionMethod.equals(...) ...
    } // public void run(...) ...
} // end RefreshElevationComboTask
