/*
 * Watches one range adjustment and asks the DualTablePanel to schedule a refresh when a property
 * changes. A type change schedules a zone refresh, a maximum change an element refresh, and a
 * minimum change a unit refresh.
 */
package hms.gui.forecast;

import hms.model.forecast.AdjustmentType;
import hms.model.forecast.RangeAdjustment;
import hms.model.forecast.RangeListener;

class ParamRowListener extends RangeListener
{
    private DualTablePanel panel;

    public ParamRowListener(DualTablePanel panel, RangeAdjustment adjustment)
    {
        super(adjustment);
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // Clearing the panel makes later callbacks fail on null; each handler catches that
        // NullPointerException and does nothing.
        panel = null;
    }

    @Override
    public void onTypeChanged(AdjustmentType newValue)
    {
        try
        {
            panel.scheduleZoneRefresh((RangeAdjustment)getAdjustment());
        }
        catch (NullPointerException npe)
        {
            // swallow exception
        }
    }

    @Override
    public void onMaximumChanged(hms.ParameterValue newValue)
    {
        try
        {
            panel.scheduleElementRefresh((RangeAdjustment)getAdjustment());
        }
        catch (NullPointerException npe)
        {
            // swallow exception
        }
    }

    @Override
    public void onMinimumChanged(hms.ParameterValue newValue)
    {
        try
        {
            panel.scheduleUnitRefresh((RangeAdjustment)getAdjustment());
        }
        catch (NullPointerException npe)
        {
            // swallow exception
        }
    }
}
