/*
 * Listens to a gridded canopy and forwards each change to the panel. A parameter value change
 * refreshes the canopy name. Label and description changes refresh the storage grid and crop
 * coefficient selections. An uptake change refreshes the plant uptake choice.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.canopy.CanopyAdapter;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.canopy.PlantUptake;

class CanopyListener extends CanopyAdapter
{

    public CanopyListener(CanopyParameterPanel owner, CanopyParameterPanel panel, GriddedCanopy canopy)
    {
        super(canopy);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void accept(ParameterValue pv)
    {
        // A null panel makes the call throw NullPointerException, which is caught so the event is
        // dropped without effect.
        try
        {
            panel.updateCanopyName();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void setLabel(String gridName)
    {
        try
        {
            panel.updateStorageGridSelection(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void setDescription(String gridName)
    {
        try
        {
            panel.updateCropCoefSelection(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onUptakeChanged(PlantUptake plantUptake)
    {
        try
        {
            panel.updatePlantUptake(false);
        }
        catch(NullPointerException e) { }
    }

    private CanopyParameterPanel panel;
    final CanopyParameterPanel owner;
}
