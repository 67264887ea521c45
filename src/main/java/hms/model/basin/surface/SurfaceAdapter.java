/*
 * Listener tied to a gridded simple surface through the superclass constructor; its
 * storage-parameter and name callbacks have empty bodies.
 */
package hms.model.basin.surface;

import hms.ParameterValue;

public class SurfaceAdapter extends SurfaceListener {
    public SurfaceAdapter(GriddedSimpleSurface source) {
        super(source);
    }

    public void setStorageParameter(ParameterValue parameter) {
    }

    public void setName(String newName) {
    }
}
