/*
 * Listens to one gage's data-source events and answers each of them by calling initLater on the
 * target GagePanel. A source-type change first calls updateSelectedGage. release runs the
 * superclass release and then clears target. From then on every callback throws a
 * NullPointerException on the null target, and the catch turns the call into a no-op. The panel
 * field stays set after release, and the event arguments are never read.
 */
package hms.gui.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.met.precip.PrecipKind;

// Reloads the panel on gage changes; calls after release are ignored.
class DataSetSelector extends AbstractGageListener {
    final GagePanel panel;
    /**
     * Set in the constructor and cleared only by release; null marks the listener as released.
     */
    private GagePanel target;

    public DataSetSelector(GagePanel panel, GagePanel target, TimeSeriesGage gage) {
        super(gage);
        this.panel = panel;
        this.target = target;
    }

    @Override
    public void release() {
        super.release();
        target = null;
    }

    @Override
    public void onPrecipParameters(PrecipKind kind) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onSourceType(DataSourceType type) {
        try {
            // Runs before initLater. A NullPointerException from either call ends the handler, so
            // initLater is skipped when updateSelectedGage throws one.
            target.updateSelectedGage();
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onCount(int value) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onIndex(int value) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onCleared() {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onSource(String source) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onUnits(String units) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onSourceAndName(String source, String name) {
        try {
            target.initLater();
        } catch (NullPointerException e) {
        }
    }
}
