/*
 * Sets the enabled and opaque state of a canopy editor's four inputs together when run as a
 * Runnable. The decision uses the editor's canopy as it is at run time, so a model swapped after
 * this was queued is still honored.
 */
package hms.gui.basin;

/**
 * A runnable that enables or disables Canopy inputs based on the supplied
 * boolean value.
 */

class CanopyInputEnabler implements Runnable {

    CanopyInputEnabler(CanopyEditor canopyEditor, boolean enable) {
    	owner = canopyEditor;
    	enabled = enable;
	}

	public void run() {
            // Inputs are enabled only when all three conditions hold; a true flag with a null or
            // inactive canopy still disables everything, so the flag can only veto enabling.
            if (owner.canopy != null && owner.canopy.isActive() && enabled) {
                // Enable inputs:
                owner.canopyField.setEnabled(true);
                owner.canopyField.setOpaque(true);
                owner.maxCanopyField.setEnabled(true);
                owner.maxCanopyField.setOpaque(true);
                owner.cropCoefField.setEnabled(true);
                owner.cropCoefField.setOpaque(true);
                owner.plantUptakeBox.setEnabled(true);
                owner.plantUptakeBox.setOpaque(true);
            } else {
                // Disable inputs
                owner.canopyField.setEnabled(false);
                owner.canopyField.setOpaque(false);
                owner.maxCanopyField.setEnabled(false);
                owner.maxCanopyField.setOpaque(false);
                owner.cropCoefField.setEnabled(false);
                owner.cropCoefField.setOpaque(false);
                owner.plantUptakeBox.setEnabled(false);
                owner.plantUptakeBox.setOpaque(false);
            }
        }


    private final CanopyEditor owner;
    private final boolean             enabled;
}

/* CanopyInputEnabler */
