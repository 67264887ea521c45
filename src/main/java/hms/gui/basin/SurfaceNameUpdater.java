package hms.gui.basin;

/** A runnable that updates the element name label text. */

class SurfaceNameUpdater implements Runnable {

    SurfaceNameUpdater(SurfacePanel panel, String string) {
		owner = panel;
		text = string;
	}

	/**
	 * Does nothing after release; otherwise sets the element name label.
	 */
	public void run() {
            if (owner.released)
                return;
            owner.nameLabel5.setText(text);
        }
    

        private final SurfacePanel owner;
        private final String              text;

}

/* SurfaceNameUpdater */
