/*
 * Watches a model component's parameter grids and refreshes the gridded soil moisture panel when a
 * grid is added, removed or changed; all three events run the same dispatch on grid type. A
 * storage capacity grid refreshes the soil percolation and gw2 grid lists and the coefficient
 * state for indices 1 and 2. A percolation rate grid refreshes the infiltration and tension lists
 * and the percolation state for both indices. A storage coefficient grid refreshes only the
 * storage state for both indices, and other types do nothing.
 */
package hms.gui.basin;

import hms.model.ModelComponent;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

class DataUpdater extends ParameterGridAdapter
{

    public DataUpdater(GriddedSoilMoisturePanel owner, GriddedSoilMoisturePanel panel, ModelComponent model)
    {
        super(model);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // Clearing panel makes every later event throw inside its try block and be skipped, so a
        // detached updater no longer reaches the panel.
        panel = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid grid)
    {
        try
        {
            if(grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY))
            {
                // All refreshes of a branch share one try block, so if one of them throws, the
                // refreshes after it in that branch are skipped.
                panel.refreshSoilPercGrid();
                panel.refreshGw2Grids();
                panel.refreshCoefState(1);
                panel.refreshCoefState(2);
            } else
            if(grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE))
            {
                panel.refreshInfilGrid();
                panel.refreshTensionGrid();
                panel.refreshPercState(1);
                panel.refreshPercState(2);
            } else
            if(grid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT))
            {
                // No grid list is rebuilt for this type; only the two state refreshes run.
                panel.refreshStoreState(1);
                panel.refreshStoreState(2);
            }
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid grid)
    {
        try
        {
            if(grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY))
            {
                panel.refreshSoilPercGrid();
                panel.refreshGw2Grids();
                panel.refreshCoefState(1);
                panel.refreshCoefState(2);
            } else
            if(grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE))
            {
                panel.refreshInfilGrid();
                panel.refreshTensionGrid();
                panel.refreshPercState(1);
                panel.refreshPercState(2);
            } else
            if(grid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT))
            {
                panel.refreshStoreState(1);
                panel.refreshStoreState(2);
            }
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onSeriesChanged(String seriesName, ParameterGrid grid)
    {
        try
        {
            // seriesName is ignored; the grid's type alone decides what is refreshed.
            if(grid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY))
            {
                panel.refreshSoilPercGrid();
                panel.refreshGw2Grids();
                panel.refreshCoefState(1);
                panel.refreshCoefState(2);
            } else
            if(grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE))
            {
                panel.refreshInfilGrid();
                panel.refreshTensionGrid();
                panel.refreshPercState(1);
                panel.refreshPercState(2);
            } else
            if(grid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT))
            {
                panel.refreshStoreState(1);
                panel.refreshStoreState(2);
            }
        }
        catch(NullPointerException e) { }
    }

    private GriddedSoilMoisturePanel panel;
    final GriddedSoilMoisturePanel owner;
}
