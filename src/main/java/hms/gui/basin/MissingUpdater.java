/*
 * Runnable that, unless the panel is closed, sets the missing-data box to the set-to-default entry
 * when its flag is true and to the abort entry when it is false, as both the selected and the
 * saved item.
 */
package hms.gui.basin;

class MissingUpdater implements Runnable {
    final MetPanel2 owner;

    MissingUpdater(MetPanel2 metpanel, boolean flag) {
        owner = metpanel;
        missingToDefault = flag;
    }

    @Override
    public void run() {
        if (owner.closed) return;
        if (missingToDefault) {
            owner.missingDataBox.setSelectedItem(hms.Messages.getString("Met_Missing_SetToDefault"));
            owner.missingDataBox.setSavedItem(hms.Messages.getString("Met_Missing_SetToDefault"));
        } else {
            owner.missingDataBox.setSelectedItem(hms.Messages.getString("Met_Missing_Abort"));
            owner.missingDataBox.setSavedItem(hms.Messages.getString("Met_Missing_Abort"));
        }
    }

    private final boolean missingToDefault;
}
