/*
 * Runnable that puts its stored text on the owner's title label, unless the owner GageEditorPanel
 * is closed.
 */
package hms.gui.basin;

class SetTextLabel implements Runnable {
    final GageEditorPanel owner;
    private final String text;
    
    SetTextLabel(GageEditorPanel theOwner, String theText) {
        owner = theOwner;
        text = theText;
    }

    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        owner.titleLabel.setText(text);
       }

}
