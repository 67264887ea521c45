/*
 * Sets the enabled and opaque state of a surface panel's storage and capacity inputs together when
 * run; SurfacePanel.setInputsEnabled(false) queues it on the event thread with the model's save
 * permission as the flag.
 */
package hms.gui.basin;

/**
 * A runnable that enables or disables surface inputs based on the supplied
 * boolean value.
 */

class SurfaceInputEnabler implements Runnable {

    SurfaceInputEnabler(SurfacePanel panel, boolean enable) {
    	owner = panel;
    	enabled = enable;
	}

	public void run() {
            // A true flag alone never enables: a null or inactive surface, checked when run,
            // disables both fields.
            if (owner.surface != null && owner.surface.isActive() && enabled) {
                // Enable inputs:
                owner.surfaceInput.setEnabled(true);
                owner.surfaceInput.setOpaque(true);
                owner.maxSurfaceInput.setEnabled(true);
                owner.maxSurfaceInput.setOpaque(true);
            } else {
                // Disable inputs
                owner.surfaceInput.setEnabled(false);
                owner.surfaceInput.setOpaque(false);
                owner.maxSurfaceInput.setEnabled(false);
                owner.maxSurfaceInput.setOpaque(false);

            }
        }
    

        private final SurfacePanel owner;
        private final boolean      enabled;

}

/* SurfaceInputEnabler */
