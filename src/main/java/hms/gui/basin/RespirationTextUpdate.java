package hms.gui.basin;

/**
 * Sets respirationField's baseline text unless the owning editor has closed.
 */
class RespirationTextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    RespirationTextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.respirationField.setSavedText(this.text);
    }
}
