/*
 * Lays out the trigger section of an ExtendedPanel for one trigger method. First it removes
 * everything after the fixed prefix: 33 components for an overtop breach, 39 for a piping breach.
 * Then it appends rows of three components: a label, a field and an invisible JButton. Elevation
 * adds one row; elevation-duration and time add two each. A progression row always follows, then
 * updateControlsEnabled(false). The resulting offsets, 6 or 9 past the prefix, are the ones
 * RefreshElevationComboTask keeps, so the two must change together.
 */
package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

class RefreshTriggerMethodTask implements Runnable {
    final ExtendedPanel panel;
    /**
     * Localized trigger method name. It is compared with Messages entries to decide which rows to
     * add, and it must not be null.
     */
    private final String triggerMethod;
    
    RefreshTriggerMethodTask(ExtendedPanel owner, String s) {
        panel = owner;
        triggerMethod = s;
    } // end constructor
    
    @Override
    public void run () {
        if (panel.closed)
            return;
       // Remove the components after the fixed ones
        final int count = panel.getComponentCount();
        // With neither breach set, nothing is removed before the rows are appended.
        if (panel.overtopBreach != null) {
            if (count > 33) {
                // Removes at the fixed index each pass, because later components shift down after
                // each removal.
                for (int i = count; i > 33; i--) {
                    panel.remove(33);
                }
            }
        } else if (panel.pipingBreach != null) {
            if (count > 39) {
                for (int i = count; i > 39; i--) {
                    panel.remove(39);
                }
            }
        }
        if (triggerMethod.equals(Messages.get("ROB_TriggerMethod_Elev"))) {
            panel.add(panel.triggerElevLabel);
            panel.add(panel.triggerElevField);
            // The hidden button fills the third slot so that every row stays at three components,
            // which the counts in RefreshElevationComboTask depend on.
            final JButton placeholder = new JButton();
            placeholder.setVisible(false);
            panel.add(placeholder); // invisible placeholder
        } else if (triggerMethod.equals(Messages.get("ROB_TriggerMethod_ElevDur"))) {
            panel.add(panel.triggerElevLabel);
            panel.add(panel.triggerElevField);
            JButton placeholder = new JButton();
            placeholder.setVisible(false);
            panel.add(placeholder);
            panel.add(panel.triggerDurLabel);
            panel.add(panel.triggerDurField);
            placeholder = new JButton();
            placeholder.setVisible(false);
            panel.add(placeholder);
        } else if (triggerMethod.equals(Messages.get("ROB_TriggerMethod_Time"))) {
            panel.add(panel.triggerDateLabel);
            panel.add(panel.triggerDateField);
            JButton placeholder = new JButton();
            placeholder.setVisible(false);
            panel.add(placeholder);
            panel.add(panel.triggerTimeLabel);
            panel.add(panel.triggerTimeField);
            placeholder = new JButton();
            placeholder.setVisible(false);
            panel.add(placeholder);
        }
        panel.add(panel.progressionLabel);
        panel.add(panel.progressionCombo);
        final JButton placeholder = new JButton();
        placeholder.setVisible(false);
        panel.add(placeholder); // invisible placeholder
        panel.updateControlsEnabled(false);
    } // public void run(...) ...
} // end RefreshTriggerMethodTask
