/*
 * Listens to a gage set and refreshes the target GageTablePanel when a gage is changed or updated;
 * the gage argument is not read. detach calls the superclass detach and clears target. Later
 * refresh calls then throw a NullPointerException that is caught and dropped.
 */
package hms.gui.basin;

import hms.model.data.DataSetListener;
import hms.model.data.GageSet;
import hms.model.data.SortableItem;

// Refreshes the panel on gage changes; calls after detach are ignored.
class SourceListener extends DataSetListener {
    final GageTablePanel outer;
    private GageTablePanel target;

    public SourceListener(GageTablePanel owner, GageTablePanel target, GageSet data) {
        super(data);
        this.outer = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void onGageChanged(SortableItem gage) {
        try {
            target.refresh();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onGageUpdated(SortableItem dsoi) {
        try {
            target.refresh();
        } catch (NullPointerException npe) {
        }
    }
}
