/*
 * Runnable queued by RunStartPanel.scheduleRefresh that rebuilds the start combo's snapshot list
 * on the event thread, using the same filter and order as refreshStarts. It then restores the
 * current and saved selections where it can.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import hms.Messages;
import hms.model.data.DataUtil;
import hms.model.project.Snapshot;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the list items of the start combo box on the event thread.
 */
class StartListUpdater implements Runnable {

    final RunStartPanel owner;


    StartListUpdater(RunStartPanel rp) {
        super();
        owner = rp;
    }


    @Override
    public void run() {
        if (owner.closed) {
            return;
        }

        // Captured before the model is replaced, because the new model comes with its own
        // selection.
        String aString = (String) owner.startCombo.getSelectedItem();
        // The combo's saved text is read now so it can be reapplied as the initial selection at
        // the end.
        String selected = owner.startCombo.getSavedText();

        //get the snapshots
        List aList = owner.project.snapshotAlbum().getSnapshots();

        //collect the names
        Vector nameVector = new Vector();
        for (int j = 0; j < aList.size(); j++) {
            Snapshot snap = (Snapshot) aList.get(j);
            if (DataUtil.getNameComparator().compare(owner.run.getBasinName(), snap.getBasinName()) == 0) {
                if (DataUtil.getNameComparator().compare(owner.run.getSaveStateName(), snap.getName()) != 0) {
                    nameVector.add(snap.getName());
                }
            }
        }

        //apply the names
        Collections.sort(nameVector, hms.model.data.DataUtil.getNameComparator());
        nameVector.add(0, Messages.getString("Run_Start_None"));
        owner.startCombo.setModel(new DefaultComboBoxModel(nameVector));

        // Example: if "A" was selected and is still among the basin's snapshots, it stays
        // selected; if A is gone, the combo ends on "none".
        if (aString != null && aString.length() > 0) {
            owner.startCombo.setSelectedItem(aString);
            if (owner.startCombo.getSelectedItem() == null) {
                owner.startCombo.setSelectedItem(Messages.getString("Run_Start_None"));
                owner.startCombo.setInitialSelection(Messages.getString("Run_Start_None"));
            }
        } else {
            owner.startCombo.setSelectedItem(Messages.getString("Run_Start_None"));
            owner.startCombo.setInitialSelection(Messages.getString("Run_Start_None"));
        }

        //set the original state
        if (selected != null && selected.length() > 0) {
            // Applied last so that it overrides the initial selections set above and keeps the
            // baseline from before the rebuild.
            owner.startCombo.setInitialSelection(selected);
        }

        // Fewer than two items means only "none" is present, so there is nothing to choose and the
        // combo is disabled.
        if (owner.startCombo.getModel().getSize() < 2) {
            owner.startCombo.setEnabled(false);
        } else {
            owner.startCombo.setEnabled(true);
        }
    }
}
