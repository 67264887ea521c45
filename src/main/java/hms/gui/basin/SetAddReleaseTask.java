/*
 * Sets the reservoir panel's add-release combo box to yes or no and stores that entry as its saved
 * item. The given listener is detached before the change and reattached afterwards, so it receives
 * no action event from this selection. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

import java.awt.event.ActionListener;

class SetAddReleaseTask implements Runnable {
    final ReservoirEditPanel panel;
    private final ActionListener listener;
    private final boolean yes;
    
    SetAddReleaseTask(ReservoirEditPanel owner, ActionListener listener, boolean isYes) {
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
        panel.addReleaseBox.removeActionListener(listener);
        if (yes) {
            panel.addReleaseBox.setSelectedItem(Messages.get("ElementReservoir_AddRelease_Yes"));
            panel.addReleaseBox.setSavedItem(Messages.get("ElementReservoir_AddRelease_Yes"));
        } else {
            panel.addReleaseBox.setSelectedItem(Messages.get("ElementReservoir_AddRelease_No"));
            panel.addReleaseBox.setSavedItem(Messages.get("ElementReservoir_AddRelease_No"));
        } // else ...
        panel.addReleaseBox.addActionListener(listener);
    } // public void run(...) ...
} // end SetAddReleaseTask
