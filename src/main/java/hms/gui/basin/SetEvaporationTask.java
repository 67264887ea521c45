/*
 * Sets the reservoir panel's evaporation combo box to yes or no and stores that entry as its saved
 * item. The given listener is detached before the change and reattached afterwards, so it receives
 * no action event from this selection. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

import java.awt.event.ActionListener;

class SetEvaporationTask implements Runnable {
    final ReservoirEditPanel panel;
    private final ActionListener listener;
    private final boolean yes;
    
    SetEvaporationTask(ReservoirEditPanel owner, ActionListener listener, boolean isYes) {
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
        panel.evaporationBox.removeActionListener(listener);
        if (yes) {
            panel.evaporationBox.setSelectedItem(Messages.get("ElementReservoir_Evaporation_Yes"));
            panel.evaporationBox.setSavedItem(Messages.get("ElementReservoir_Evaporation_Yes"));
        } else {
            panel.evaporationBox.setSelectedItem(Messages.get("ElementReservoir_Evaporation_No"));
            panel.evaporationBox.setSavedItem(Messages.get("ElementReservoir_Evaporation_No"));
        } // else ...
        panel.evaporationBox.addActionListener(listener);
    } // public void run(...) ...
} // end SetEvaporationTask
