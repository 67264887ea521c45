/*
 * Runnable that passes its stored text to the description field's setInitialText, unless the owner
 * GageEditorPanel is closed.
 */
package hms.gui.basin;

class SetDescriptionText implements Runnable {
    final GageEditorPanel owner;
    private final String text;

    SetDescriptionText(GageEditorPanel latestOwner, String latestText) {
        owner = latestOwner;
        text = latestText;
    }

    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        owner.descriptionField.setInitialText(text);
       }

}
