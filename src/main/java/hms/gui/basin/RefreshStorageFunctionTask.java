/*
 * Refreshes the storage function list of a ReservoirEditPanel after its choices change and tries
 * to keep the previous selection. If that selection is blank or gone, it uses the no-function
 * entry, restores any earlier saved text, and refreshes which controls are enabled.
 */
package hms.gui.basin;

class RefreshStorageFunctionTask implements Runnable {

    final ReservoirEditPanel owner;

    RefreshStorageFunctionTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        final String selected = (String) owner.storageFunctionBox.getSelectedItem();
        // Read before loadStorageFunctions, because the selection and saved text are needed again
        // once the list is rebuilt.
        final String originalValue = owner.storageFunctionBox.getSavedText();
        owner.loadStorageFunctions();
        // Restore the previous selection after the list has been rebuilt
        if (selected != null && selected.length() > 0) {
            owner.storageFunctionBox.setSelectedItem(selected);
            // A null selection here means the old name did not match any reloaded entry, so
            // no-function becomes both the selected item and the saved item.
            if (owner.storageFunctionBox.getSelectedItem() == null) {
                owner.storageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.storageFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.storageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.storageFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        if (originalValue != null && originalValue.length() > 0) {
            // This overrides any no-function saved item set above whenever the earlier saved text
            // was non-empty.
            owner.storageFunctionBox.setSavedItem(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
