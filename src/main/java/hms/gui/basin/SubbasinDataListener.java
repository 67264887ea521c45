/*
 * Listens to the meteorology's gage set and refreshes the target SubbasinGagePanel on each gage
 * addition, removal or rename. The table then rebuilds its rows from the current gages. The
 * listener is created in the panel's constructor and detached in the panel's detach, which clears
 * target. Refreshes that arrive after that end in a caught NullPointerException.
 */
package hms.gui.basin;

import hms.model.data.DataSetListener;
import hms.model.data.GageSet;
import hms.model.data.SortableItem;

// Refreshes the panel on gage changes; calls after detach are ignored.
class SubbasinDataListener extends DataSetListener {
    final SubbasinGagePanel panel;
    private SubbasinGagePanel target;

    public SubbasinDataListener(SubbasinGagePanel panel, SubbasinGagePanel target, GageSet data) {
        super(data);
        this.panel = panel;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void onGageRemoved(SortableItem gage) {
        try {
            target.refresh();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onGageAdded(SortableItem gage) {
        try {
            target.refresh();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onGageRenamed(String oldName, String newName) {
        try {
            target.refresh();
        } catch (NullPointerException e) {
        }
    }
}
