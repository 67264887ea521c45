/*
 * Listens to one parameter grid for a gridded temperature-index snow method and reports any title,
 * path or key-value change to that method as a modification. The new values themselves are not
 * used.
 */
package hms.model.met.snow;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

class GridHandle extends GridEventListener {
    private GriddedTemperatureIndexSnowMethod owner;
    
    public GridHandle(GriddedTemperatureIndexSnowMethod snowMethod, ParameterGrid p) {
        super(p);
        owner = snowMethod;
    }

    @Override
    public void release() {
        super.release();
        // The owner link is dropped only after the base release has run.
        owner = null;
    }

    @Override
    public void setTitle(String value) {
        owner.notifyModified();
    }

    @Override
    public void setPath(String value) {
        owner.notifyModified();
    }

    @Override
    public void setKeyValue(String name, String value) {
        owner.notifyModified();
    }
}
