/*
 * A Swing-thread task that makes the panel's init-type combo box match a source type read earlier,
 * selecting the F label for a baseflow source and the FPA label otherwise.
 */
package hms.gui.basin;

import hms.Messages;

class InitTypeSelector implements Runnable {
    final BaseflowPanel owner;

    /**
     * True when layer 1's source was BASEFLOW at the time the task was queued.
     */
    private final boolean isBaseflow;

    InitTypeSelector(BaseflowPanel owner, boolean isBaseflow) {
        super();
        this.owner = owner;
        this.isBaseflow = isBaseflow;
    }

    @Override
    public void run() {
        // Skips the update once the panel has been released.
        if (owner.closed) {
            return;
        }
        String tem = (String) owner.initTypeBox.getSelectedItem();
        if (this.isBaseflow) {
            // The selection and the saved item are written only when the box shows a different
            // label, so a box that already matches is left alone.
            if (tem.compareTo(Messages.getString("BLR_InitF_L")) != 0) {
                owner.initTypeBox.setSelectedItem(Messages.getString("BLR_InitF_L"));
                owner.initTypeBox.setSavedItem(Messages.getString("BLR_InitF_L"));
            }
        } else {
            if (tem.compareTo(Messages.getString("BLR_InitFPA_L")) != 0) {
                owner.initTypeBox.setSelectedItem(Messages.getString("BLR_InitFPA_L"));
                owner.initTypeBox.setSavedItem(Messages.getString("BLR_InitFPA_L"));
            }
        }
    }
}
