/*
 * Rebuilds the specified flow gage list of a ReservoirEditPanel while keeping the user's choice
 * where it still exists. A choice that is empty or has disappeared becomes the no-function entry,
 * and the panel's control states are refreshed afterwards.
 */
package hms.gui.basin;

class RefreshSpecifiedFlowGageTask implements Runnable {

    final ReservoirEditPanel owner;

    RefreshSpecifiedFlowGageTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        final String selected = (String) owner.specifiedFlowBox.getSelectedItem();
        // Both values are captured before loadFlowGageFunctions runs, so they can be restored once
        // the list has been rebuilt.
        final String originalValue = owner.specifiedFlowBox.getSavedText();
        owner.loadFlowGageFunctions();
        if (selected != null && selected.length() > 0) {
            owner.specifiedFlowBox.setSelectedItem(selected);
            if (owner.specifiedFlowBox.getSelectedItem() == null) {
                owner.specifiedFlowBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.specifiedFlowBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            // An empty or null old selection goes straight to the no-function entry, both as the
            // selected item and as the saved item.
            owner.specifiedFlowBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.specifiedFlowBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        if (originalValue != null && originalValue.length() > 0) {
            owner.specifiedFlowBox.setSavedItem(originalValue);
        }
        // This is called only after the selection and saved item are settled, so it runs against
        // the box's final state.
        owner.updateControlsEnabled(true);
    }

}
