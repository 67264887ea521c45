package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceParameterSink;

/**
 * Listens for changes to the simple surface model and updates the interface
 * accordingly.
 *  
 */
class SurfaceModelListener extends SurfaceParameterSink {
    public SurfaceModelListener(SurfacePanel surfacePanel,SurfacePanel panel, SimpleSurface surface) {
		super(surface);
		
		this.owner = surfacePanel;
		this.panel = panel;
	
	}

    @Override
    public void detach() {
			super.detach();
			// Later callbacks find panel null. Each handler catches and ignores the
			// NullPointerException.
			panel = null;
		}

    /**
     * Called when the initial storage parameter is set. Notifies the panel so
     * that it can update the input text field.
     * 
     * @param param The initial storage parameter.
     */
    @Override
    public void setInitialStorageParameter(final ParameterValue param) {
        // It is possible that panel is null because it is being released.
        try {
            // A notification after dispose is ignored. A NullPointerException from inside
            // updateSurfaceValueText is swallowed as well.
            panel.updateSurfaceValueText();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Called when the capacity parameter is set. Notifies the panel so that it
     * can update the input text field.
     * 
     * @param param The capacity parameter.
     */
    @Override
    public void setCapacityParameter(final ParameterValue param) {
        // It is possible that panel is null because it is being released.
        try {
            // A notification after dispose is ignored. A NullPointerException from inside
            // updateMaxSurfaceValueText is swallowed as well.
            panel.updateMaxSurfaceValueText();
        } catch (NullPointerException e) {
        }
    }

    /** SurfacePanel that we are updating */
    private SurfacePanel panel;
    /** The owner */
    private final SurfacePanel owner;
}

/* SurfaceModelListener */
