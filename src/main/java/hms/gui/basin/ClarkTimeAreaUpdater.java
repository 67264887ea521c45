/*
 * Runnable that, when run on the Swing event thread, shows a Clark time-area method's display
 * string in the owner's method combo box as both the selected and the saved item, unless the owner
 * is closed.
 */
package hms.gui.basin;

import hms.model.basin.transform.ClarkTimeAreaEnum;

/**
 *	Helper class to update list from isolated thread.
 */
class ClarkTimeAreaUpdater implements Runnable {
    final ClarkTimeAreaPanel owner;
    private final ClarkTimeAreaEnum timeAreaEnum;

    ClarkTimeAreaUpdater(ClarkTimeAreaPanel p, ClarkTimeAreaEnum tae) {
        owner = p;
        timeAreaEnum = tae;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.methodCombo.setSelectedItem(timeAreaEnum.getDisplayString());
        owner.methodCombo.setSavedItem(timeAreaEnum.getDisplayString());
    }
}
