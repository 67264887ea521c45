/*
 * Stores the given text in a KwCollectPanel's slope field as saved text when run, and is skipped
 * once the panel has closed.
 */
package hms.gui.basin;

class SlopeTextUpdater implements Runnable {
    final KwCollectPanel owner;

    private final String text;

    SlopeTextUpdater(KwCollectPanel owner, String newText) {
        super();
        this.owner = owner;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.slopeField.setSavedText(this.text);
    }
}
