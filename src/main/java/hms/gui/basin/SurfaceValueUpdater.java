package hms.gui.basin;

/** A runnable that updates the text in the surface field. */

class SurfaceValueUpdater implements Runnable {
    SurfaceValueUpdater(SurfacePanel panel, String string) {
    	owner = panel;
    	text = string;
	}

	public void run() {
            // Does nothing after release, so the storage field is not written.
            if (owner.released)
                return;
            owner.surfaceInput.setInitialText(text);
        }

    

        private final SurfacePanel owner;
        private final String              text;
        

}

/* SurfaceValueUpdater */
