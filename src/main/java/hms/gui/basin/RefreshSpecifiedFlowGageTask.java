package hms.gui.basin;

/**
 * Runnable that reloads the flow gage functions and restores the selection and original value.
 */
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
        // Both values are read before the reload, which may replace the list contents.
        final String selected = (String) owner.flowGageFunctionBox.getSelectedItem();
        final String originalValue = owner.flowGageFunctionBox.getOriginalValue();
        owner.loadFlowGageFunctions();
        if (selected != null && selected.length() > 0) {
            owner.flowGageFunctionBox.setSelectedItem(selected);
            if (owner.flowGageFunctionBox.getSelectedItem() == null) {
                owner.flowGageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.flowGageFunctionBox.setOriginalValue(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.flowGageFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.flowGageFunctionBox.setOriginalValue(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        // The earlier original value wins over the fallback, so a lost selection still shows as a
        // change.
        if (originalValue != null && originalValue.length() > 0) {
            owner.flowGageFunctionBox.setOriginalValue(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
