/*
 * Forwards change events from one time-series gage to the panel that edits it. Each handler calls
 * one refresh or update method on panel, and only the description text and the coordinate range
 * pass the event's value on. Once release clears panel, each call throws NullPointerException and
 * the handler catches it, so late events do nothing. Some events share a target: source type and
 * enabled both call updateVisibleFields, and precipitation parameters and unit system both call
 * updateUnits.
 */
package hms.gui.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.Coordinate;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.met.precip.PrecipKind;

class DataSourceListener
extends AbstractGageListener {
    /**
     * Set to null by release; the handlers reach it without a null check and rely on their catch
     * blocks instead.
     */
    protected GagePanel2 panel;
    final GagePanel2 outerPanel;

    public DataSourceListener(GagePanel2 outerPanel, TimeSeriesGage timeSeriesGage, GagePanel2 panel) {
        super(timeSeriesGage);
        this.panel = panel;
        this.outerPanel = outerPanel;
    }

    // each handler ignores events arriving after the panel was disposed

    @Override
    public void release() {
        // Cleared before the base release runs, so from here on every handler's call on panel hits
        // the null and is caught.
        this.panel = null;
        super.release();
    }

    @Override
    public void onName(String text) {
        try {
            // The name text is not passed on; refresh takes no argument.
            this.panel.refresh();
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onDescription(String text) {
        try {
            this.panel.setDssPathText(text);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onSourceType(DataSourceType dataSourceType) {
        try {
            this.panel.updateVisibleFields(false);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onUnits(String text) {
        try {
            this.panel.refreshDssPath();
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onSource(String text) {
        try {
            this.panel.refreshDssFile();
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onPrecipParameters(PrecipKind precipKind) {
        try {
            this.panel.updateUnits(false);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onEnabled(boolean enabled) {
        try {
            this.panel.updateVisibleFields(false);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onCount(int interval) {
        try {
            this.panel.updateInterval(false);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onRange(Coordinate start, Coordinate end) {
        try {
            this.panel.refreshCoordinates(start, end);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onIndex(int unitSystem) {
        try {
            this.panel.updateUnits(false);
        }
        catch (NullPointerException ignored) {
        }
    }
}
