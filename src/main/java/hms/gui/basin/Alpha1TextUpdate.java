package hms.gui.basin;

/**
 * Sets alpha1Field's baseline text unless the owning editor has closed.
 */
class Alpha1TextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    Alpha1TextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.alpha1Field.setSavedText(this.text);
    }
}
