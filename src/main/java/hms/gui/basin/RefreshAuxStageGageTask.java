package hms.gui.basin;

/**
 * Runnable that reloads the auxiliary stage gage functions and restores the selection and original
 * value.
 */
class RefreshAuxStageGageTask implements Runnable {

    final ReservoirEditPanel owner;

    RefreshAuxStageGageTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Both values are read before the reload, which may replace the list contents.
        final String selected = (String) owner.auxStageGageFunctionBox.getSelectedItem();
        final String originalValue = owner.auxStageGageFunctionBox.getOriginalValue();
        owner.loadAuxStageGageFunctions();
        if (selected != null && selected.length() > 0) {
            owner.auxStageGageFunctionBox.setSelectedItem(selected);
            if (owner.auxStageGageFunctionBox.getSelectedItem() == null) {
                owner.auxStageGageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.auxStageGageFunctionBox.setOriginalValue(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.auxStageGageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.auxStageGageFunctionBox.setOriginalValue(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        // The earlier original value wins over the fallback, so a lost selection still shows as a
        // change.
        if (originalValue != null && originalValue.length() > 0) {
            owner.auxStageGageFunctionBox.setOriginalValue(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
