/*
 * Bridges paired data store events to a PrecipMetPanel so its duration options are rebuilt on each
 * change, until detach stops the forwarding.
 */
package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;

/**
 * Refreshes a PrecipMetPanel's data list whenever the paired data store adds, removes or
 * renames an entry.
 */
class DataListenerAdapter extends DataEventAdapter {
    public DataListenerAdapter(PrecipMetPanel caller, PrecipMetPanel t,
            PairedDataStore p) {
        super(p);
        owner = caller;
        panel = t;
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing panel after the superclass detach means any event still delivered hits a null
        // reference, and each handler's empty catch drops it.
        panel = null;
    }

    @Override
    public void onRecordAdded(PairedData added) {
        try {
            panel.refreshDurationOptions();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onRecordRemoved(PairedData removed) {
        try {
            panel.refreshDurationOptions();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onRecordChanged(String old, PairedData named) {
        // The old name and the changed record are ignored; every kind of change triggers the same
        // full refresh.
        try {
            panel.refreshDurationOptions();
        } catch (NullPointerException e) {
        }
    }

    private PrecipMetPanel panel;
    final PrecipMetPanel owner;
}
