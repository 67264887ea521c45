/*
 * Listens to a gridded soil moisture loss rate and routes each change to the matching panel
 * method: grid changes reselect their combo through a select method, and value changes reload
 * text. The gw1 and gw2 handlers share the store, perc and coef select methods and tell them apart
 * by the index 1 or 2. detach stops the listening and clears the panel, after which every
 * handler's call throws inside its try block and is ignored.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.lossrate.GriddedAccountListener;
import hms.model.basin.lossrate.GriddedSoilMoistureLossRate;

class LossRateUpdater2 extends GriddedAccountListener
{

    public LossRateUpdater2(GriddedSoilMoisturePanel owner, GriddedSoilMoisturePanel panel, GriddedSoilMoistureLossRate lossRate)
    {
        super(lossRate);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void onMaxSoilGridChanged(String gridName)
    {
        try
        {
            // The grid name is not passed on; each select call receives only the false flag, and
            // the same flag is used by every grid handler here.
            panel.selectMaxSoilGrid(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onInitialSoilChanged(ParameterValue pv)
    {
        try
        {
            // The ParameterValue argument is not passed on; refreshInitialSoilText takes no
            // argument.
            panel.refreshInitialSoilText();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onTensionGridChanged(String gridName)
    {
        try
        {
            panel.selectTensionGrid(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onInfilGridChanged(String gridName)
    {
        try
        {
            panel.selectInfilGrid(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onSoilPercGridChanged(String gridName)
    {
        try
        {
            panel.selectSoilPercGrid(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw1StoreGridChanged(String gridName)
    {
        try
        {
            // Index 1 routes gw1 events and index 2 routes gw2 events into the shared selectors,
            // so both layers reuse one method per grid kind.
            panel.selectStoreGrid(1, false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw1ValueChanged(ParameterValue pv)
    {
        try
        {
            panel.refreshGw1Text();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw1PercGridChanged(String gridName)
    {
        try
        {
            panel.selectPercGrid(1, false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw1CoefGridChanged(String gridName)
    {
        try
        {
            panel.selectCoefGrid(1, false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw2StoreGridChanged(String gridName)
    {
        try
        {
            panel.selectStoreGrid(2, false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw2ValueChanged(ParameterValue pv)
    {
        try
        {
            panel.refreshGw2Text();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw2PercGridChanged(String gridName)
    {
        try
        {
            panel.selectPercGrid(2, false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onGw2CoefGridChanged(String gridName)
    {
        try
        {
            panel.selectCoefGrid(2, false);
        }
        catch(NullPointerException e) { }
    }

    private GriddedSoilMoisturePanel panel;
    final GriddedSoilMoisturePanel owner;
}
