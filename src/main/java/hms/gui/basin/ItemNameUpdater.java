/*
 * Pushes a stored item name into the owning panel's stageFlowFunctionBox, setting both the
 * selection and setSavedItem to it; a null or empty name uses the localized no-function entry
 * instead, and nothing happens once the panel is closed.
 */
package hms.gui.basin;

class ItemNameUpdater implements Runnable {

    final ReservoirEditPanel owner;

    private final String itemName;

    ItemNameUpdater(final ReservoirEditPanel owner, final String itemName) {
        this.owner = owner;
        this.itemName = itemName;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        if (itemName != null && itemName.length() > 0) {
            owner.stageFlowFunctionBox.setSelectedItem(itemName);
            owner.stageFlowFunctionBox.setSavedItem(itemName);
            // If the box reports no selection after taking the name, the no-function entry
            // replaces it in both places.
            if (owner.stageFlowFunctionBox.getSelectedItem() == null) {
                owner.stageFlowFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.stageFlowFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.stageFlowFunctionBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.stageFlowFunctionBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
    }

}
