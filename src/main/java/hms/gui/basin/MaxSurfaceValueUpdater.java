package hms.gui.basin;

/** A runnable that updates the text in the Surface Capacity field. */

class MaxSurfaceValueUpdater implements Runnable {

    MaxSurfaceValueUpdater(SurfacePanel panel, String string) {
    	owner = panel;
    	text = string;
	}

	public void run() {
            // Does nothing after release, so the capacity field is not written.
            if (owner.released)
                return;
            owner.maxSurfaceInput.setInitialText(text);

        }

        private final SurfacePanel owner;
        private final String              text;
    

}

/* MaxSurfaceValueUpdater */
