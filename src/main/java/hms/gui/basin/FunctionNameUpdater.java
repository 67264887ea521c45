/*
 * Pushes a stored function name into the owning panel's auxRatingBox, setting both the selection
 * and setSavedItem to it; a null or empty name uses the localized no-function entry instead, and
 * nothing happens once the panel is closed.
 */
package hms.gui.basin;

class FunctionNameUpdater implements Runnable {

    final ReservoirEditPanel owner;

    private final String functionName;

    FunctionNameUpdater(final ReservoirEditPanel owner, final String functionName) {
        this.owner = owner;
        this.functionName = functionName;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        if (functionName != null && functionName.length() > 0) {
            owner.auxRatingBox.setSelectedItem(functionName);
            owner.auxRatingBox.setSavedItem(functionName);
            // If the box reports no selection after taking the name, the no-function entry
            // replaces it in both places.
            if (owner.auxRatingBox.getSelectedItem() == null) {
                owner.auxRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
                owner.auxRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            }
        } else {
            owner.auxRatingBox.setSelectedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
            owner.auxRatingBox.setSavedItem(hms.Messages.getString("ElementReservoir_NoFunction"));
        }
    }

}
