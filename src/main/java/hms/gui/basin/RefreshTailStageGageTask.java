/*
 * Refills tailStageGageBox from the stage-gage functions and then selects the previous entry
 * again. It falls back to the "no function" entry when that selection comes back null.
 */
package hms.gui.basin;

class RefreshTailStageGageTask implements Runnable {

    final ReservoirEditPanel owner;

    RefreshTailStageGageTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Captured before loadStageGageFunctions, which replaces the box contents.
        final String selected = (String) owner.tailStageGageBox.getSelectedItem();
        final String originalValue = owner.tailStageGageBox.getSavedText();
        owner.loadStageGageFunctions();
        if (selected != null && selected.length() > 0) {
            owner.tailStageGageBox.setSelectedItem(selected);
            if (owner.tailStageGageBox.getSelectedItem() == null) {
                owner.tailStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.tailStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.tailStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.tailStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        // A non-empty saved text from before the reload wins over the placeholder saved item.
        if (originalValue != null && originalValue.length() > 0) {
            owner.tailStageGageBox.setSavedItem(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
