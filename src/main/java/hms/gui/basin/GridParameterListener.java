/*
 * Refreshes the panel's grid lists when a parameter grid is added, removed or changed. Only
 * percolation rate, impervious area and moisture deficit grids are handled, and each type
 * refreshes its own list. Other grid types are ignored. The panel is kept until detach clears it.
 * After that, each handler's call on the null panel throws a NullPointerException that the empty
 * catch swallows, so late events do nothing.
 */
package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

class GridParameterListener extends ParameterGridAdapter {
    private ParameterGridPanel panel;

    final ParameterGridPanel owner;

    public GridParameterListener(ParameterGridPanel owner, ElementPanel element, DataSet dataSet)
    {
        super(dataSet);
        this.owner = owner;
 
        // The element must be a ParameterGridPanel, or this cast throws ClassCastException when
        // the listener is built.
        panel = (ParameterGridPanel)element;
    }

    @Override
    public void detach()
    {
        super.detach();
        // The panel is cleared after the superclass detach, so any event that still arrives ends
        // in the empty catch blocks instead of refreshing a panel that is gone.
        panel = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid grid)
    {
        try
        {
            // Only the first matching type runs. A moisture deficit grid refreshes two things, in
            // order: the deficit grid list, then the deficit rates.
            if (grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE))
                panel.refreshPercolationGrids();
            else if (grid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA))
                panel.refreshImperviousGrids();
            else if (grid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT))
            {
                panel.refreshDeficitGrid();
                panel.refreshDeficitRates();
            }
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid grid) 
    {
        try
        {
            // Removal uses the same type dispatch as onSeriesAdded, so the remaining grids of that
            // type are listed again.
            if (grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE))
                panel.refreshPercolationGrids();
            else if (grid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA))
                panel.refreshImperviousGrids();
            else if (grid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT))
            {
                panel.refreshDeficitGrid();
                panel.refreshDeficitRates();
            }
        }
        catch (NullPointerException ex)
        {
        }
    }

    @Override
    public void onSeriesChanged(String oldName, ParameterGrid grid) 
    {
        try
        {
            // The old name is not used; the list for the grid's type is rebuilt from scratch.
            if (grid.getGridType().equals(ParameterGridType.PERCOLATION_RATE))
                panel.refreshPercolationGrids();
            else if (grid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA))
                panel.refreshImperviousGrids();
            else if (grid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT))
            {
                panel.refreshDeficitGrid();
                panel.refreshDeficitRates();
            }
        }
        catch (NullPointerException ex)
        {
        }
    }
}
