/*
 * Relays adjustment events of one forecast to a DualTablePanel. Each added, modified or removed
 * event is passed to both a zone handler and an element handler. Zone handlers act only on
 * override adjustments and element handlers only on automatic ones, so the adjustment's flags
 * decide which table, if either, is told. detach drops the panel reference after detaching from
 * the forecast.
 */
package hms.gui.forecast;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.ForecastEventAdapter;

class ForecastListener2 extends ForecastEventAdapter
{
    private DualTablePanel panel;

    public ForecastListener2(DualTablePanel panel, Forecast forecast)
    {
        super(forecast);
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // After this, any handler still invoked hits the null panel and its NullPointerException
        // is caught, so late events are ignored.
        panel = null;
    }

    
    public void onZoneAdded(ForecastAdjustment adj)
    {
        // Only configured overrides add a zone row; an unconfigured one is left out of the table.
        if (adj.isOverride() == false) return;
        if (adj.isConfigured() == false) return;

        try
        {
            panel.onZoneItemAdded(adj.getName(), adj.getParameter());
        }
        catch (NullPointerException npe) { }
    }

    
    public void onZoneChanged(ForecastAdjustment adj)
    {
        if (adj.isOverride() == false) return;

        try
        {
            // A change can move an adjustment into or out of the table: configured means the row
            // is added, otherwise it is removed.
            if (adj.isConfigured())
                panel.onZoneItemAdded(adj.getName(), adj.getParameter());

            else
                panel.onZoneItemRemoved(adj.getName(), adj.getParameter());
        }
        catch (NullPointerException npe) { }
    }

    
    public void onZoneRemoved(ForecastAdjustment adj)
    {
        if (adj.isOverride() == false) return;
        // Removal is passed on only for configured overrides, matching the rows that onZoneAdded
        // would have added.
        if (adj.isConfigured() == false) return;

        try
        {
            panel.onZoneItemRemoved(adj.getName(), adj.getParameter());
        }
        catch (NullPointerException npe) { }
    }

    
    public void onElementAdded(ForecastAdjustment adj)
    {
        if (adj.isAutomatic() == false) return;
        if (adj.isConfigured() == false) return;

        try
        {
            panel.onElementItemAdded(adj.getName(), adj.getParameter());
        }
        catch (NullPointerException npe) { }
    }

    
    public void onElementChanged(ForecastAdjustment adj)
    {
        if (adj.isAutomatic() == false) return;

        try
        {
            // Same rule as the zone case: the configured flag alone picks whether the element row
            // is added or removed.
            if (adj.isConfigured())
                panel.onElementItemAdded(adj.getName(), adj.getParameter());

            else
                panel.onElementItemRemoved(adj.getName(), adj.getParameter());
        }
        catch (NullPointerException npe) { }
    }

    
    public void onElementRemoved(ForecastAdjustment adj)
    {
        if (adj.isAutomatic() == false) return;
        if (adj.isConfigured() == false) return;

        try
        {
            panel.onElementItemRemoved(adj.getName(), adj.getParameter());
        }
        catch (NullPointerException npe) { }
    }

    /** Zone and element handlers each pick their own adjustments. */
    @Override
    public void adjustmentAdded(ForecastAdjustment adjustment)
    {
        onZoneAdded(adjustment);
        onElementAdded(adjustment);
    }

    /** Zone and element handlers each pick their own adjustments. */
    @Override
    public void adjustmentModified(ForecastAdjustment adjustment)
    {
        onZoneChanged(adjustment);
        onElementChanged(adjustment);
    }

    /** Zone and element handlers each pick their own adjustments. */
    @Override
    public void adjustmentRemoved(ForecastAdjustment adjustment)
    {
        onZoneRemoved(adjustment);
        onElementRemoved(adjustment);
    }
}
