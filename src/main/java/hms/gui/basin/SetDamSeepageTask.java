/*
 * Sets the reservoir panel's seepage combo box to yes or no and stores that entry as its saved
 * item. The given listener is detached before the change and reattached afterwards, so it receives
 * no action event from this selection. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

import java.awt.event.ActionListener;

class SetDamSeepageTask implements Runnable {
    final ReservoirEditPanel panel;
    private final ActionListener listener;
    private final boolean yes;
    
    SetDamSeepageTask(ReservoirEditPanel owner, ActionListener listener, boolean isYes) {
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
        panel.seepageBox.removeActionListener(listener);
        if (yes) {
            panel.seepageBox.setSelectedItem(Messages.get("ElementReservoir_DamSeepage_Yes"));
            panel.seepageBox.setSavedItem(Messages.get("ElementReservoir_DamSeepage_Yes"));
        } else {
            panel.seepageBox.setSelectedItem(Messages.get("ElementReservoir_DamSeepage_No"));
            panel.seepageBox.setSavedItem(Messages.get("ElementReservoir_DamSeepage_No"));
        } // else ...
        panel.seepageBox.addActionListener(listener);
    } // public void run(...) ...
} // end SetDamSeepageTask
