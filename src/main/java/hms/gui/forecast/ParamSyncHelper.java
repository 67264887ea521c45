/*
 * Listens to forecast events and turns each into a refresh call on one ForeParamEditorPanel. The
 * four category change events reload a whole table. Added, modified and removed adjustments go
 * through showAdjustment, which picks a table by the adjustment's kind. The panel reference is the
 * only state: dispose detaches from the forecast and then clears it. From then on the panel call
 * in each handler throws NullPointerException, which the handler catches, so a late event is
 * dropped.
 */
package hms.gui.forecast;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.ForecastEventAdapter;

/**
 * Keeps the tables of a ForeParamEditorPanel in step with the adjustments and
 * the zone sets of its forecast.
 */
class ParamSyncHelper extends ForecastEventAdapter
{
    final ForeParamEditorPanel owner;
    /**
     * Null after dispose; the handlers rely on that to turn late events into no-ops.
     */
    private ForeParamEditorPanel panel;

    ParamSyncHelper( ForeParamEditorPanel owner, ForeParamEditorPanel panel, Forecast forecast )
    {
        super( forecast );
        this.owner = owner;
        this.panel = panel;
    }

    public void dispose()
    {
        detach();
        panel = null;
    }

    /**
     * The new value is not used; the panel reloads its loss rate values as a whole.
     */
    @Override
    public void lossAdjustmentChanged( String value )
    {
        try { panel.refreshLossRates(); }
        catch ( NullPointerException npe ) { }
    }

    @Override
    public void transformAdjustmentChanged( String value )
    {
        try { panel.refreshTransforms(); }
        catch ( NullPointerException npe ) { }
    }

    @Override
    public void baseflowAdjustmentChanged( String value )
    {
        try { panel.refreshBaseflows(); }
        catch ( NullPointerException npe ) { }
    }

    @Override
    public void routingAdjustmentChanged( String value )
    {
        try { panel.refreshRoutes(); }
        catch ( NullPointerException npe ) { }
    }

    @Override
    public void adjustmentAdded( ForecastAdjustment adjustment )
    {
        showAdjustment( adjustment, false );
    }

    @Override
    public void adjustmentModified( ForecastAdjustment adjustment )
    {
        showAdjustment( adjustment, false );
    }

    @Override
    public void adjustmentRemoved( ForecastAdjustment adjustment )
    {
        // Removal passes true, so an element override is handed to applyOverride instead of
        // applyAdjustment.
        showAdjustment( adjustment, true );
    }

    /**
     * An element override shows in the override table; a zone adjustment shows
     * in the zone table and spreads to the elements of the zone.
     */
    private void showAdjustment( ForecastAdjustment adjustment, boolean removed )
    {
        try
        {
            if ( adjustment.isElement() )
            {
                if ( removed )
                    panel.applyOverride( adjustment.getName(), adjustment.getParameter() );
                else
                    panel.applyAdjustment( adjustment.getName(), adjustment.getParameter() );
            }
            else
            {
                // A zone adjustment goes to both calls whether it was added, modified or removed:
                // first the zone table cell, then the zone's elements.
                panel.scheduleCellUpdate( adjustment.getName(), adjustment.getParameter() );
                panel.propagateAdjustment( adjustment.getName(), adjustment.getParameter() );
            }
        }
        catch ( NullPointerException npe ) { }
    }
}
