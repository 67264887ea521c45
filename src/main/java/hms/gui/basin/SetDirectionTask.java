/*
 * Sets an ExtendedPanel's direction combo box to the main entry or the auxiliary entry, and stores
 * the same entry as its saved item. Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class SetDirectionTask implements Runnable {
    final ExtendedPanel panel;
    /**
     * True selects the main direction; false selects the auxiliary one.
     */
    private final boolean main;
    
    SetDirectionTask(ExtendedPanel owner, boolean isMain) {
        panel = owner;
        main = isMain;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        if (main) {
            panel.directionCombo.setSelectedItem(Messages.get("ROB_DirectionMain"));
            panel.directionCombo.setSavedItem(Messages.get("ROB_DirectionMain"));
        } else {
            panel.directionCombo.setSelectedItem(Messages.get("ROB_DirectionAuxillary"));
            panel.directionCombo.setSavedItem(Messages.get("ROB_DirectionAuxillary"));
        } // else ...
    } // public void run(...) ...
} // end SetDirectionTask
