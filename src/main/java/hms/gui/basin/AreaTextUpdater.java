/*
 * Runnable that stores the given text as the saved text of the collection panel's area field, and
 * skips the update once the panel is closed.
 */
package hms.gui.basin;

class AreaTextUpdater implements Runnable {
    final KwCollectPanel owner;

    private final String text;

    AreaTextUpdater(KwCollectPanel owner, String newText) {
        super();
        this.owner = owner;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.areaField.setSavedText(this.text);
    }
}
