/*
 * Sets the saved text of a KwCollectPanel's length field as a Runnable, and does nothing once the
 * panel is closed.
 */
package hms.gui.basin;

class LengthTextUpdater implements Runnable {
    final KwCollectPanel owner;

    private final String text;

    LengthTextUpdater(KwCollectPanel owner, String newText) {
        super();
        this.owner = owner;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.lengthField.setSavedText(this.text);
    }
}
