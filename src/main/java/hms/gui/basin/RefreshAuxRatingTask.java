package hms.gui.basin;

/**
 * Runnable that reloads the auxiliary rating tables and restores the selection and original value.
 */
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
        // Both values are read before the reload, which may replace the list contents.
        final String selected = (String) owner.auxRatingTableBox.getSelectedItem();
        final String originalValue = owner.auxRatingTableBox.getOriginalValue();
        owner.loadAuxRatingTables();
        if (selected != null && selected.length() > 0) {
            owner.auxRatingTableBox.setSelectedItem(selected);
            if (owner.auxRatingTableBox.getSelectedItem() == null) {
                owner.auxRatingTableBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.auxRatingTableBox.setOriginalValue(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.auxRatingTableBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.auxRatingTableBox.setOriginalValue(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        // The earlier original value wins over the fallback, so a lost selection still shows as a
        // change.
        if (originalValue != null && originalValue.length() > 0) {
            owner.auxRatingTableBox.setOriginalValue(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
