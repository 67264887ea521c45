/*
 * Refreshes the editor title when the forecast is renamed. After detach, frame is null, and the
 * caught exception makes a late event do nothing.
 */
package hms.gui.forecast;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastEventAdapter;

/** Updates the editor title when the forecast changes. */
class ForecastEditListener extends ForecastEventAdapter
{
    private BlendEditorFrame frame;

    public ForecastEditListener(BlendEditorFrame frame, Forecast forecast)
    {
        super(forecast);
        this.frame = frame;
    }

    @Override
    public void detach()
    {
        super.detach();
        frame = null;
    }

    @Override
    public void nameChanged(String oldValue, String newValue)
    {
        try { frame.updateTitle(); }
        catch (NullPointerException exc) { return; }
    }
}
