package hms.gui.forecast;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.ForecastEventAdapter;

/**
 * Listens for changes to the forecast and refreshes the tables of the
 * registered panel.
 */
class ForecastChangeListener2 extends ForecastEventAdapter {
    /**
     * Cleared by release; later events then hit a null panel and are ignored.
     */
    private UnselectParametersPanel panel;
    final UnselectParametersPanel outerPanel;

    /**
     * Creates a new listener for changes to the specified forecast.
     */
    public ForecastChangeListener2(
            final UnselectParametersPanel outerPanel,
            UnselectParametersPanel forecastPanel, Forecast forecast) {
        super(forecast);
        this.outerPanel = outerPanel;
        this.panel = forecastPanel;
    }

    /**
     * Clear any objects referenced by this class.
     */
    @Override
    public void detach() {
        // Detaches from the forecast first, then drops the panel so it can be collected.
        super.detach();
        panel = null;
    }

    /**
     * Refreshes the zone table for an active zone adjustment.
     */
    
    public void zoneAdjustmentAdded(ForecastAdjustment fa) {
        // Added and changed events refresh only for active adjustments; removals refresh
        // regardless.
        if (!fa.isZone()) {
            return;
        }
        if (!fa.isConfigured()) {
            return;
        }
        // A null panel after release raises NullPointerException, which is caught and ignored
        // here.
        try {
            panel.refreshZoneTable();
        } catch (NullPointerException e) {
            // the panel has already been released
        }
    }

    /**
     * Refreshes the zone table for a zone adjustment.
     */
    
    public void zoneAdjustmentRemoved(ForecastAdjustment fa) {
        // Removals refresh even for inactive adjustments so a removed row always leaves the table.
        if (!fa.isZone()) {
            return;
        }
        try {
            panel.refreshZoneTable();
        } catch (NullPointerException e) {
            // the panel has already been released
        }
    }

    /**
     * Refreshes the zone table for an active zone adjustment.
     */
    
    public void zoneAdjustmentChanged(ForecastAdjustment fa) {
        if (!fa.isZone()) {
            return;
        }
        if (!fa.isConfigured()) {
            return;
        }
        try {
            panel.refreshZoneTable();
        } catch (NullPointerException e) {
            // the panel has already been released
        }
    }

    /**
     * Refreshes the element table for an active element adjustment.
     */
    
    public void elementAdjustmentAdded(ForecastAdjustment fa) {
        // Added and changed events refresh the element table only for active element adjustments.
        if (!fa.isElement()) {
            return;
        }
        if (!fa.isConfigured()) {
            return;
        }
        try {
            panel.refreshElementTable();
        } catch (NullPointerException e) {
            // the panel has already been released
        }
    }

    /**
     * Refreshes the element table for an element adjustment.
     */
    
    public void elementAdjustmentRemoved(ForecastAdjustment fa) {
        // Removals refresh regardless of activity.
        if (!fa.isElement()) {
            return;
        }
        try {
            panel.refreshElementTable();
        } catch (NullPointerException e) {
            // the panel has already been released
        }
    }

    /**
     * Refreshes the element table for an active element adjustment.
     */
    
    public void elementAdjustmentChanged(ForecastAdjustment fa) {
        if (!fa.isElement()) {
            return;
        }
        if (!fa.isConfigured()) {
            return;
        }
        try {
            panel.refreshElementTable();
        } catch (NullPointerException e) {
            // the panel has already been released
        }
    }

    /** Zone and element handlers each pick their own adjustments. */
    @Override
    public void adjustmentAdded(ForecastAdjustment adjustment) {
        zoneAdjustmentAdded(adjustment);
        elementAdjustmentAdded(adjustment);
    }

    /** Zone and element handlers each pick their own adjustments. */
    @Override
    public void adjustmentModified(ForecastAdjustment adjustment) {
        zoneAdjustmentChanged(adjustment);
        elementAdjustmentChanged(adjustment);
    }

    /** Zone and element handlers each pick their own adjustments. */
    @Override
    public void adjustmentRemoved(ForecastAdjustment adjustment) {
        zoneAdjustmentRemoved(adjustment);
        elementAdjustmentRemoved(adjustment);
    }
}
