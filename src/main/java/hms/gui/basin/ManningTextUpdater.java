/*
 * Sets the saved text of a KwCollectPanel's Manning field as a Runnable, and does nothing once the
 * panel is closed.
 */
package hms.gui.basin;

class ManningTextUpdater implements Runnable {
    final KwCollectPanel owner;

    private final String text;

    ManningTextUpdater(KwCollectPanel owner, String newText) {
        super();
        this.owner = owner;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.manningField.setSavedText(this.text);
    }
}
