/*
 * Reloads the auxiliary stage gage functions of a ReservoirEditPanel and puts back the previous
 * selection and saved text. If the previous selection is empty or no longer listed, it uses the
 * no-function entry, and then it refreshes the enabled state of the controls.
 */
package hms.gui.basin;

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
        final String selected = (String) owner.auxStageGageBox.getSelectedItem();
        final String originalValue = owner.auxStageGageBox.getSavedText();
        owner.loadAuxStageGageFunctions();
        if (selected != null && selected.length() > 0) {
            owner.auxStageGageBox.setSelectedItem(selected);
            // A null selection after the attempt is taken to mean the old name is no longer in the
            // list, so the no-function entry is chosen.
            if (owner.auxStageGageBox.getSelectedItem() == null) {
                owner.auxStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.auxStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.auxStageGageBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.auxStageGageBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        // For example, with "G1" selected and "G2" saved, if G1 is gone the box shows no-function
        // while its saved item ends up as "G2".
        if (originalValue != null && originalValue.length() > 0) {
            owner.auxStageGageBox.setSavedItem(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
