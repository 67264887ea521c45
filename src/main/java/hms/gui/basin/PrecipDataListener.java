package hms.gui.basin;

import hms.model.data.DataSet;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridType;

/**
 * Listener for the data manager precipitation grid information.
 *
 */

class PrecipDataListener extends ParameterGridAdapter
{
    /** Panel to update. */
    private PrecipitationGridPanel panel;

    /**
     * Initializing constructor.
     * @param owner our owning panel.
     * @param target object to be notified upon specific changes to the data
     *     manager parameter grids.
     * @param subject data set to listen to.
     */
    public PrecipDataListener(PrecipitationGridPanel owner,
            PrecipitationGridPanel target, DataSet subject)
    {
        // Delegate.
        super(subject);
        // Only the target is kept and notified. The owner argument is not stored.
        panel = target;
    }
    @Override
    public void detach()
    {
        super.detach();
        // Callbacks after detach fail on the null panel, and their handlers ignore the
        // NullPointerException.
        panel = null;
    }

    @Override
    public void onSeriesAdded(ParameterGrid grid)
    {
        try
        {
            // Only precipitation grids cause a reload. A null grid or null panel ends in the
            // ignored NullPointerException.
            if (grid.getGridType().equals(ParameterGridType.PRECIPITATION))
            {
                panel.reloadGrid();
            }
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the panel's components and data have not
            // yet been populated.
        }
    }

    @Override
    public void onSeriesRemoved(ParameterGrid grid)
    {
        try
        {
            if (grid.getGridType().equals(ParameterGridType.PRECIPITATION))
            {
                panel.reloadGrid();
            }
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the panel's components and data have not
            // yet been populated.
        }
    }


    @Override
    public void onSeriesChanged(String baseName, ParameterGrid newSeries)
    {
        try
        {
            // The test uses the new series only. baseName is not consulted.
            if (newSeries.getGridType().equals(ParameterGridType.PRECIPITATION))
            {
                panel.reloadGrid();
            }
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the panel's components and data have not
            // yet been populated.
        }
    }
}
