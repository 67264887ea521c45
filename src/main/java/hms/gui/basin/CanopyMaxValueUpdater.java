package hms.gui.basin;

/** A runnable that updates the text in the Canopy Capacity field. */

class CanopyMaxValueUpdater implements Runnable {
    CanopyMaxValueUpdater(CanopyEditor canopyEditor, String string) {
    	owner = canopyEditor;
    	text = string;
	}

	public void run() {
            // Does nothing once the editor has been released, leaving the capacity field
            // untouched.
            if (owner.released)
                return;
            owner.maxCanopyField.setInitialText(text);
        }

        private final CanopyEditor owner;
        private final String              text;
    

}

/* CanopyMaxValueUpdater */
