/*
 * Runnable that RunSavePanel.updateAtEnd queues so that the event thread selects the Yes or No
 * at-end choice captured when it was scheduled; it does nothing once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Helper to change an AtEnd selection
 */
class AtEndSelectionUpdater implements Runnable {

    private final boolean atEnd;
    final RunSavePanel owner;


    AtEndSelectionUpdater(RunSavePanel rp, boolean state) {
        super();
        owner = rp;
        atEnd = state;
    }

    @Override
    public void run() {

        if (owner.closed) {
            return;
        }

        if (atEnd) {
            owner.atEndCombo.setSelectedItem(Messages.getString("Run_Save_AtEnd_Yes"));
            // The initial selection follows the same value, as in the synchronous branch of
            // updateAtEnd.
            owner.atEndCombo.setInitialSelection(Messages.getString("Run_Save_AtEnd_Yes"));

        } else {
            owner.atEndCombo.setSelectedItem(Messages.getString("Run_Save_AtEnd_No"));
            owner.atEndCombo.setInitialSelection(Messages.getString("Run_Save_AtEnd_No"));
        }
    }
}
