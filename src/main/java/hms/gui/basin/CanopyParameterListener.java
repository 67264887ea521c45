/*
 * Watches the data set's parameter grids and, whenever a grid is added, removed or changed,
 * refreshes the matching list in the canopy panel. Storage capacity grids refresh the storage list
 * and crop coefficient grids refresh the crop coefficient list. Grids of any other type are
 * ignored. detach stops the listening and drops the panel reference.
 */
package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

class CanopyParameterListener extends ParameterGridAdapter
{

    public CanopyParameterListener(CanopyParameterPanel owner, ElementPanel element, DataSet dataSet)
    {
        super(dataSet);
        this.owner = owner;
        // The element must be a CanopyParameterPanel; any other type throws ClassCastException
        // here, before the listener is usable.
        panel = (CanopyParameterPanel)element;
    }

    @Override
    public void detach()
    {
        super.detach();
        // With panel null, later events throw inside their try blocks and are ignored, so nothing
        // reaches the panel after detach.
        panel = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid grid)
    {
        try
        {
            if(grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY))
                panel.refreshStorageGrids();
            else
            if(grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT))
                panel.refreshCropCoefGrids();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid grid)
    {
        try
        {
            if(grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY))
                panel.refreshStorageGrids();
            else
            if(grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT))
                panel.refreshCropCoefGrids();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onSeriesChanged(String seriesName, ParameterGrid grid)
    {
        // The series name is not used; only the grid's type picks the list to refresh, exactly as
        // in the add and remove handlers.
        try
        {
            if(grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY))
                panel.refreshStorageGrids();
            else
            if(grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT))
                panel.refreshCropCoefGrids();
        }
        catch(NullPointerException e) { }
    }

    private CanopyParameterPanel panel;
    final CanopyParameterPanel owner;
}
