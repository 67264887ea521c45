/*
 * Reloads the auxiliary rating choices of a ReservoirEditPanel and restores the earlier selection
 * and saved text. When the earlier selection is empty or no longer listed, it falls back to the
 * no-function entry. It then refreshes which controls are enabled.
 */
package hms.gui.basin;

class RefreshAuxRatingTask implements Runnable {

    final ReservoirEditPanel owner;

    RefreshAuxRatingTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // The selection and saved text are read before loadAuxRatingTables so they can be put back
        // after the reload.
        final String selected = (String) owner.auxRatingBox.getSelectedItem();
        final String originalValue = owner.auxRatingBox.getSavedText();
        owner.loadAuxRatingTables();
        if (selected != null && selected.length() > 0) {
            owner.auxRatingBox.setSelectedItem(selected);
            if (owner.auxRatingBox.getSelectedItem() == null) {
                owner.auxRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.auxRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.auxRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.auxRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        // This runs last, so a non-empty saved text overrides the no-function saved item set in
        // either branch above.
        if (originalValue != null && originalValue.length() > 0) {
            owner.auxRatingBox.setSavedItem(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
