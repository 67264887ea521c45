package hms.gui.basin;

/**
 * Sets nonlinearField's baseline text unless the owning editor has closed.
 */
class NonlinearTextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    NonlinearTextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.nonlinearField.setSavedText(this.text);
    }
}
