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
        model = t;
    }

    @Override
    public void release() {
        super.release();
        // Clearing the target makes events that arrive after release fall into the swallowed
        // NullPointerException.
        model = null;
    }

    @Override
    public void onAdded(PairedData added) {
        try {
            model.refreshDurationOptions();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onRemoved(PairedData removed) {
        try {
            model.refreshDurationOptions();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onNamedChange(String old, PairedData named) {
        try {
            model.refreshDurationOptions();
        } catch (NullPointerException e) {
        }
    }

    private PrecipMetPanel model;
    final PrecipMetPanel owner;
}
