/*
 * Relays forecast events to a CombinedForecastDialog. A name change refreshes the title, and a
 * change to any of the four zone-set values reloads that category's panels; a loss rate change,
 * for example, calls loadLossRates. Once detach clears dialog, each handler's NullPointerException
 * is caught and the event is ignored.
 */
package hms.gui.forecast;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastEventAdapter;

/**
 * Follows the forecast of the combined dialog: the name goes in the title and
 * a changed zone set reloads the method tabs of its category.
 */
class ForecastListener extends ForecastEventAdapter
{
    final CombinedForecastDialog owner;
    private CombinedForecastDialog dialog;

    ForecastListener(CombinedForecastDialog owner, CombinedForecastDialog dialog, Forecast forecast)
    {
        super(forecast);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void detach()
    {
        // Detaching from the forecast comes first; clearing dialog afterwards makes any event
        // already under way do nothing.
        super.detach();
        dialog = null;
    }

    @Override
    public void nameChanged(String oldName, String newName)
    {
        try { dialog.refreshTitle(); }
        catch (NullPointerException npe) { }
    }

    @Override
    public void lossAdjustmentChanged(String value)
    {
        try { dialog.loadLossRates(); }
        catch (NullPointerException npe) { }
    }

    @Override
    public void transformAdjustmentChanged(String value)
    {
        try { dialog.loadTransforms(); }
        catch (NullPointerException npe) { }
    }

    @Override
    public void baseflowAdjustmentChanged(String value)
    {
        try { dialog.loadBaseflows(); }
        catch (NullPointerException npe) { }
    }

    @Override
    public void routingAdjustmentChanged(String value)
    {
        try { dialog.loadRoutes(); }
        catch (NullPointerException npe) { }
    }
}
