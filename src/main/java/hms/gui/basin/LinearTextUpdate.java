package hms.gui.basin;

/**
 * Sets linearField's baseline text unless the owning editor has closed.
 */
class LinearTextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    LinearTextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.linearField.setSavedText(this.text);
    }
}
