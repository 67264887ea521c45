package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.lossrate.GriddedDeficitConstantConfig;
import hms.model.basin.lossrate.LossRateAdapter2;

/**
 * Forwards loss rate parameter changes to the panel, refreshing the matching field or grid
 * selection.
 */
class LossRateListener extends LossRateAdapter2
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
    public void dispose()
    {
        super.dispose();
        // Cleared on dispose; each handler below catches the resulting NullPointerException, so
        // events that arrive after disposal do nothing.
        panel = null;
    }

    @Override
    public void percolationGridChanged(String name)
    {
        try
        {
            // The new name is not used; the panel rereads its state through updatePercolation with
            // false.
            panel.updatePercolation(false);
        }
        catch (NullPointerException ex)
        {
        }
    }
    
    @Override
    public void imperviousGridChanged(String name)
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
    public void deficitGridChanged(String name)
    {
        try
        {
            // Grid changes call the update methods with false, while value changes below call the
            // refresh methods instead.
            panel.updateDeficit(false);
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void lossRateGridChanged(String name)
    {
        try
        {
            panel.updateLossRate(false);
        }
        catch (NullPointerException ex)
        {
        }
    }
    
    @Override
    public void percolationValueChanged(ParameterValue value)
    {
        try
        {
            // The passed value is ignored; the panel reads the current value itself.
            panel.refreshPercolationValue();
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void exponentValueChanged(ParameterValue value)
    {
        try
        {
            panel.refreshExponentValue();
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void imperviousValueChanged(ParameterValue value)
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
    public void deficitValueChanged(ParameterValue value)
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
