package hms.gui.basin;

/** A runnable that updates the text in the Canopy Storage field. */

class CanopyValueUpdater implements Runnable {

    CanopyValueUpdater(CanopyEditor canopyEditor, String string) {
    	owner = canopyEditor;
    	text = string;
	}

	public void run() {
        // Does nothing once the editor has been released, leaving the storage field untouched.
        if (owner.released) return;
        owner.canopyField.setInitialText(text);
        }

    private final CanopyEditor owner;
    private final String              text;

}

/* CanopyValueUpdater */
