package hms.gui.basin;

/**
 * Sets alpha0Field's baseline text unless the owning editor has closed.
 */
class Alpha0TextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    Alpha0TextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.alpha0Field.setSavedText(this.text);
    }
}
