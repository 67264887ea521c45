/*
 * SimpleSurface.applyModel hands each committed initial storage, capacity or albedo value to every
 * listener of this type, and skips other listeners; all three handlers here do nothing.
 */
package hms.model.basin.surface;

import hms.ParameterValue;

public class SurfaceParameterSink extends SurfaceListener {
    public SurfaceParameterSink(SimpleSurface source) {
        super(source);
    }

    public void setInitialStorageParameter(ParameterValue objectValue) {
    }

    public void setCapacityParameter(ParameterValue objectValue) {
    }

    public void setAlbedoParameter(ParameterValue objectValue) {
    }

}
