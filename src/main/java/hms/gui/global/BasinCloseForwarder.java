package hms.gui.global;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * <p>Title: BasinCloseForwarder</p>
 * <p>Description: This class reacts to events from a parent Basin2 object and
 * forwards the corresponding event to its target object.</p>
 * <p>Purpose: When the parent Basin2 object is closing, the target editor
 * is asked to close.</p>
 */
class BasinCloseForwarder extends BasinWatcher {

    /**
     * Set to null by detach.
     */
    protected BasinElementEditor target;

    final BasinElementEditor owner;

    public BasinCloseForwarder(BasinElementEditor m, BasinElementEditor t, Basin2 basin) {
        super(basin);
        owner = m;
        target = t;
    }

    public void detach() {
        super.detach();
        target = null;
    }

    public void onClosing() {
        // Asks the editor to close and notify when the watched basin closes.
        target.closeAndNotify();
    }
}
