package hms.gui.forecast;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastEventAdapter;

/** Reloads the panel rows when the forecast blending elements change. */
class BlendPanelModelListener extends ForecastEventAdapter
{
    private BlendEditorPanel panel;

    public BlendPanelModelListener(BlendEditorPanel panel, Forecast forecast)
    {
        super(forecast);
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void blendingPeriodChanged(int period)
    {
        // After detach the panel is null, and the null check turns a late event
        // into a no-op.
        BlendEditorPanel p = panel;
        if (p == null) { return; }
        p.refreshFromModel();
    }
}
