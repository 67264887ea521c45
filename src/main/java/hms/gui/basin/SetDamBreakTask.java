/*
 * Sets the reservoir panel's dam break combo box to yes or no and stores that entry as its saved
 * item. The given listener is detached before the change and reattached afterwards, so it receives
 * no action event from this selection. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

import java.awt.event.ActionListener;

class SetDamBreakTask implements Runnable {
    final ReservoirEditPanel panel;
    private final ActionListener listener;
    private final boolean yes;
    
    SetDamBreakTask(ReservoirEditPanel owner, ActionListener listener, boolean isYes) {
        panel = owner;
        this.listener = listener;
        yes = isYes;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        // If the listener was not registered, the remove call does nothing and the add call below
        // registers it anyway.
        panel.damBreakBox.removeActionListener(listener);
        if (yes) {
            panel.damBreakBox.setSelectedItem(Messages.get("ElementReservoir_DamBreak_Yes"));
            panel.damBreakBox.setSavedItem(Messages.get("ElementReservoir_DamBreak_Yes"));
        } else {
            panel.damBreakBox.setSelectedItem(Messages.get("ElementReservoir_DamBreak_No"));
            panel.damBreakBox.setSavedItem(Messages.get("ElementReservoir_DamBreak_No"));
        } // else ...
        panel.damBreakBox.addActionListener(listener);
    } // public void run(...) ...
} // end SetDamBreakTask
