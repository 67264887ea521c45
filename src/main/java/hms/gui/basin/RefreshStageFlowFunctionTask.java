/*
 * Reloads the stage flow functions of a ReservoirEditPanel, then restores the earlier selection
 * and saved text. When the earlier selection is blank or missing after the reload, it falls back
 * to the no-function entry, and finally it refreshes which controls are enabled.
 */
package hms.gui.basin;

class RefreshStageFlowFunctionTask implements Runnable {

    final ReservoirEditPanel owner;

    RefreshStageFlowFunctionTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        final String selected = (String) owner.stageFlowFunctionBox.getSelectedItem();
        // The saved text is kept apart from the selection because the two can differ, and each is
        // restored on its own after loadStageFlowFunctions.
        final String originalValue = owner.stageFlowFunctionBox.getSavedText();
        owner.loadStageFlowFunctions();
        if (selected != null && selected.length() > 0) {
            owner.stageFlowFunctionBox.setSelectedItem(selected);
            // If the old function is no longer offered, the selection reads back as null, and both
            // the selection and the saved item switch to no-function.
            if (owner.stageFlowFunctionBox.getSelectedItem() == null) {
                owner.stageFlowFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.stageFlowFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.stageFlowFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.stageFlowFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
        if (originalValue != null && originalValue.length() > 0) {
            // Applied after the fallback branches, so a non-empty saved text always replaces the
            // no-function saved item.
            owner.stageFlowFunctionBox.setSavedItem(originalValue);
        }
        owner.updateControlsEnabled(true);
    }

}
