/*
 * Sets the reservoir panel's adaptive combo box to either the automatic entry or the
 * control-specification entry, and stores the same entry as its saved item. No listener is
 * detached around the change. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class SetAdaptiveTask implements Runnable {
    final ReservoirEditPanel panel;
    /**
     * True selects the automatic entry; false selects the control-specification entry.
     */
    private final boolean automatic;
    
    SetAdaptiveTask(ReservoirEditPanel owner, boolean isAutomatic) {
        panel = owner;
        automatic = isAutomatic;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        if (automatic) {
            panel.adaptiveBox.setSelectedItem(Messages.get("ElementReservoir_Adaptive_Automatic"));
            panel.adaptiveBox.setSavedItem(Messages.get("ElementReservoir_Adaptive_Automatic"));
        } else {
            panel.adaptiveBox.setSelectedItem(Messages.get("ElementReservoir_Adaptive_ControlSpec"));
            panel.adaptiveBox.setSavedItem(Messages.get("ElementReservoir_Adaptive_ControlSpec"));
        } // else ...
    } // public void run(...) ...
} // end SetAdaptiveTask
