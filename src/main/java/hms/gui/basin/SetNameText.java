/*
 * Runnable that passes its stored text to the name field's setInitialText, unless the owner
 * GageEditorPanel is closed.
 */
package hms.gui.basin;

class SetNameText implements Runnable {
    final GageEditorPanel owner;
    private final String text;

    SetNameText(GageEditorPanel latestOwner, String latestText) {
        owner = latestOwner;
        text = latestText;
    }
    
    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        owner.nameField.setInitialText(text);
       }
    
}
