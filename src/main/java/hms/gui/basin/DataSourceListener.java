package hms.gui.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.Coordinate;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.met.precip.PrecipKind;

/**
 * Forwards gage changes to the panel; dispose clears the panel so late events do nothing.
 */
class DataSourceListener
extends AbstractGageListener {
    protected GagePanel2 panel;
    final GagePanel2 outerPanel;

    public DataSourceListener(GagePanel2 outerPanel, TimeSeriesGage timeSeriesGage, GagePanel2 panel) {
        super(timeSeriesGage);
        this.panel = panel;
        this.outerPanel = outerPanel;
    }

    // each handler ignores events arriving after the panel was disposed

    @Override
    public void dispose() {
        // Cleared before the superclass dispose so any event arriving meanwhile already sees null.
        this.panel = null;
        super.dispose();
    }

    @Override
    public void nameChanged(String text) {
        try {
            this.panel.showName(text);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void descriptionChanged(String text) {
        try {
            this.panel.showDescription(text);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void dataSourceTypeChanged(DataSourceType dataSourceType) {
        try {
            // A changed data source type rebuilds the whole layout, not just one field.
            this.panel.refreshLayout(false);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void valueChanged(String text) {
        try {
            this.panel.refreshValue();
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void sourceChanged(String text) {
        try {
            this.panel.refreshSource();
        }
        catch (NullPointerException ignored) {
        }
    }

    /**
     * Precipitation kind changes the units labels, cumulative or incremental, so units are
     * refreshed.
     */
    @Override
    public void precipKindChanged(PrecipKind precipKind) {
        try {
            this.panel.refreshUnits();
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void optionChanged(boolean enabled) {
        try {
            this.panel.refreshOptions();
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void intervalChanged(int interval) {
        try {
            this.panel.refreshInterval(false);
        }
        catch (NullPointerException ignored) {
        }
    }

    @Override
    public void coordinatesChanged(Coordinate start, Coordinate end) {
        try {
            this.panel.setCoordinates(start, end);
        }
        catch (NullPointerException ignored) {
        }
    }

    /**
     * Unit system changes reuse the units refresh rather than a separate path.
     */
    @Override
    public void unitSystemChanged(int unitSystem) {
        try {
            this.panel.refreshUnits();
        }
        catch (NullPointerException ignored) {
        }
    }
}
