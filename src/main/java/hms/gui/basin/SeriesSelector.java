/*
 * Observes a time window and calls initLater on the target GagePanel whenever a time is changed or
 * reset; the time argument is not read. After detach sets target to null, each callback's
 * NullPointerException is caught, so the call does nothing.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.model.data.AbstractObserver;
import hms.model.data.TimeWindow;

// Reloads the panel on time window changes; calls after detach are ignored.
class SeriesSelector extends AbstractObserver {
    final GagePanel panel;
    private GagePanel target;

    public SeriesSelector(GagePanel panel, GagePanel target, TimeWindow data) {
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
    public void onTimeChanged(HecTime time) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onTimeReset(HecTime time) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }
}
