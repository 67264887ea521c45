/*
 * Passes loss-rate configuration events on to a ParameterGridPanel, with one panel call per
 * handler. A grid-name change calls the matching update method with false. A scale change calls
 * the matching value refresh. Detach nulls the panel, and each handler catches the
 * NullPointerException that follows, so events after detach are dropped.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.lossrate.GriddedDeficitConstantConfig;
import hms.model.basin.lossrate.GriddedDeficitConstantListener;

class LossRateListener extends GriddedDeficitConstantListener
{
    private ParameterGridPanel panel;

    final ParameterGridPanel owner;

    public LossRateListener(ParameterGridPanel owner, ParameterGridPanel panel, GriddedDeficitConstantConfig lossRate) 
    {
        super(lossRate);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // Once this is null, every handler below throws a NullPointerException on its first line,
        // and the catch absorbs it.
        panel = null;
    }

    @Override
    public void constantRateGridChanged(String name)
    {
        try
        {
            // All four grid-name handlers pass false the same way. The changed name is not
            // forwarded, so the panel must read the current grid from its own state.
            panel.updatePercolation(false);
        }
        catch (NullPointerException ex)
        {
        }
    }
    
    @Override
    public void imperviousAreaGridChanged(String name)
    {
        try
        {
            panel.updateImpervious(false);
        }
        catch (NullPointerException ex)
        {
        }
    }
    
    @Override
    public void initialDeficitGridChanged(String name)
    {
        try
        {
            panel.updateDeficit(false);
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void maximumDeficitGridChanged(String name)
    {
        try
        {
            // A maximum deficit grid change goes to updateLossRate, not to updateDeficit.
            panel.updateLossRate(false);
        }
        catch (NullPointerException ex)
        {
        }
    }
    
    @Override
    public void percolationRateScaleChanged(ParameterValue value)
    {
        try
        {
            // The new scale value is not passed on; the panel re-reads what it shows.
            panel.refreshPercolationValue();
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void maximumDeficitScaleChanged(ParameterValue value)
    {
        try
        {
            // A maximum deficit scale change refreshes the exponent value.
            panel.refreshExponentValue();
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void imperviousAreaScaleChanged(ParameterValue value)
    {
        try
        {
            panel.refreshImperviousValue();
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void initialDeficitScaleChanged(ParameterValue value)
    {
        try
        {
            panel.refreshDeficitValue();
        }
        catch (NullPointerException ex)
        {
        }
    }

}
