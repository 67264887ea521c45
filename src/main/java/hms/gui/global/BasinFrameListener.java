package hms.gui.global;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/**
 * <p>Title: BasinFrameListener</p>
 * <p>Description: Reacts to events from a parent BasinModel and
 * forwards the corresponding event to BasinFrame.</p>
 * <p>Purpose: Reacts to events from a parent BasinModel and
 * forwards the corresponding event to BasinFrame, which
 * handles updating the title of the dialog.</p>
 */
class BasinFrameListener extends BasinListener {
    /**
     * Set to null by detach. A late rename event then hits the ignored NullPointerException.
     */
    private BasinFrame target;
    final BasinFrame owner;

    public BasinFrameListener(BasinFrame m, BasinFrame f, BasinModel basin) {
        super(basin);
        owner = m;
        target = f;
    }

    public void detach() {
        super.detach();
        target = null;
    }

    /**
     * <p>Refresh the title when the basin object name changes.</p>
     */
    public void onNameChanged(String name) {
        try{
            // Only name changes are handled; the title is re-read from the editor's description.
            target.refreshTitle();
        } catch (NullPointerException n){}
    }
}
