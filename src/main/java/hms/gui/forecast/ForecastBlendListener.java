/*
 * Keeps one table row in step with its blending element. Method and enabled changes redraw the row
 * through refreshRow, and taper changes write the taper text, or an empty string when the taper is
 * undefined.
 */
package hms.gui.forecast;

import hms.ParameterValue;
import hms.model.basin.blend.BlendMethod;
import hms.model.forecast.BlendListener;
import hms.model.forecast.ForecastBlend;

/** Updates the panel row of a blending element when the element changes. */
class ForecastBlendListener extends BlendListener
{
    private BlendEditorPanel panel;

    public ForecastBlendListener(BlendEditorPanel panel, ForecastBlend blend)
    {
        super(blend);
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void onMethodChanged(BlendMethod method)
    {
        // After detach, panel is null, so the caught exception turns a late event into a no-op.
        try { panel.refreshRow(getElementName()); }
        catch (NullPointerException exc) { return; }
    }

    @Override
    public void onTaperChanged(ParameterValue value)
    {
        try
        {
            if (value.isDefined())
                panel.setRowValue(getElementName(),value.toString());
            else
                panel.setRowValue(getElementName(),"");
        }
        catch (NullPointerException exc) { return; }
    }

    @Override
    public void onEnabledChanged(boolean enabled)
    {
        try { panel.refreshRow(getElementName()); }
        catch (NullPointerException exc) { return; }
    }

}
