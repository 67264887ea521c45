/*
 * Watches a precipitation parameter grid and marks the owning gridded precipitation method as
 * modified when the grid's title, path or key value changes. GriddedPrecip creates one when it
 * finds a grid by name, and releases it when the grid name changes or the method itself is
 * released.
 */
package hms.model.met.precip;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

class GriddedParamListener extends GridEventListener
{
	final GriddedPrecip owner;
    private GriddedPrecip gridOwner;
    
    public GriddedParamListener(GriddedPrecip owner, GriddedPrecip gridOwner,
            ParameterGrid pg)
    {
        super(pg);
        this.owner = owner;
        this.gridOwner = gridOwner;
    }

    /*
     * @see hms.model.data.GridEventListener#release()
     */
    @Override
    public void release()
    {
        super.release();
        // gridOwner is cleared here, so the change callbacks below depend on release coming after
        // the last of them.
        gridOwner = null;
    }

    /*
     * @see hms.model.data.GridEventListener#setTitle(java.lang.String)
     */
    @Override
    public void setTitle(String title)
    {
        // Each change callback ignores its arguments and only flags the owner as modified.
        gridOwner.notifyModified();
    }

    /*
     * @see hms.model.data.GridEventListener#setPath(java.lang.String)
     */
    @Override
    public void setPath(String path)
    {
        gridOwner.notifyModified();
    }

    /*
     * @see hms.model.data.GridEventListener#setKeyValue(java.lang.String, java.lang.String)
     */
    @Override
    public void setKeyValue(String oldValue, String newValue)
    {
        gridOwner.notifyModified();
    }
}
