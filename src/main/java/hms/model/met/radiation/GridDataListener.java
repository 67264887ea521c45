/*
 * Forwards edit events from one parameter grid to the GriddedBristowCampbell that owns it: a
 * change of title, path or any key/value marks the owner modified.
 */
package hms.model.met.radiation;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

class GridDataListener extends GridEventListener {

    private GriddedBristowCampbell owner;

    /**
     * Constructor
     *
     * @param host
     * @param owner
     * @param grid
     */
    public GridDataListener(GriddedBristowCampbell host,
            GriddedBristowCampbell owner, ParameterGrid grid){
        super(grid);
        // Only the owner is kept; the grid binding itself is handled by the base class.
        this.owner = owner;
    }

    /**
     * @see hms.model.data.GridEventListener#release()
     */
    @Override
    public void release(){
        super.release();
        // After release the owner is dropped, so this listener must receive no further events.
        owner = null;
    }

    /**
     * @see hms.model.data.GridEventListener#setTitle(java.lang.String)
     */
    @Override
    public void setTitle(String path){
        owner.notifyModified();
    }

    /**
     * @see hms.model.data.GridEventListener#setPath(java.lang.String)
     */
    @Override
    public void setPath(String path){
        owner.notifyModified();
    }

    /**
     * @see hms.model.data.GridEventListener#setKeyValue(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void setKeyValue(String key, String value){
        owner.notifyModified();
    }
}
