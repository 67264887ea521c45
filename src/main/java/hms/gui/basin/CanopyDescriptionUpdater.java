package hms.gui.basin;

/** A runnable that updates the text in the Crop Coefficient field. */

class CanopyDescriptionUpdater implements Runnable {
    CanopyDescriptionUpdater(CanopyEditor canopyEditor, String string) {
    	owner = canopyEditor;
    	text = string;
	}

	public void run() {
            // Does nothing once the editor has been released. Otherwise it writes the crop
            // coefficient field.
            if (owner.released)
                return;
            owner.cropCoefField.setInitialText(text);
        }
    

        private final CanopyEditor owner;
        private final String              text;

}


/* CanopyDescriptionUpdater */
