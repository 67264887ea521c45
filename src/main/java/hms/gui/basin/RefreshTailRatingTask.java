/*
 * Refills tailRatingBox from the reservoir's stage-flow tables and then selects the previous entry
 * again. If the box gives back null after that selection, the "no function" entry is selected and
 * saved instead.
 */
package hms.gui.basin;

/**
 * Runnable that reloads the tailwater rating tables and restores the selection and original value.
 */
class RefreshTailRatingTask implements Runnable {

    final ReservoirEditPanel owner;

    RefreshTailRatingTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Read both values before loadStageFlowTables, because the reload replaces the box
        // contents.
        final String selected = (String) owner.tailRatingBox.getSelectedItem();
        final String originalValue = owner.tailRatingBox.getSavedText();
        owner.loadStageFlowTables();
        if (selected != null && selected.length() > 0) {
            owner.tailRatingBox.setSelectedItem(selected);
            if (owner.tailRatingBox.getSelectedItem() == null) {
                owner.tailRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.tailRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.tailRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.tailRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        // Saved text read before the reload overrides the "no function" saved item set above.
        if (originalValue != null && originalValue.length() > 0) {
            owner.tailRatingBox.setSavedItem(originalValue);
        }
        // Enabling runs last, so it sees the final selection.
        owner.updateControlsEnabled(true);
    }

}
