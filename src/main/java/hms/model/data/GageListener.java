/*
 * Model listener for a gage element, whose empty handlers subclasses override to receive source,
 * index, total and data-change events.
 */
package hms.model.data;

import hms.ParameterValue;
import hms.model.ModelListener;

/**
 * Listener for the main data component, a timeseries gage.
 *
 */
public class GageListener extends ModelListener {

    public void onSourceSet(TimeSeriesGage source) {
    }

    public void onSourceCleared(TimeSeriesGage source) {
    }

    public void onGageIndexChanged(ParameterValue index) {
    }

    public void onTotalPrecipChanged(ParameterValue total) {
    }

    public void onChanged() {
    }

    /**
     * The owner is handed to ModelListener.
     */
    public GageListener(SortableItem owner) {
        super(owner);
    }
}
