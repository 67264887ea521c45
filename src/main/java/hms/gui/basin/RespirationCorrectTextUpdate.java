/*
 * The text is captured when the task is built, so the value applied is the one passed at
 * construction, not whatever is current when the task runs.
 */
package hms.gui.basin;

/**
 * Sets respirationCorrectField's baseline text unless the owning editor has closed.
 */
class RespirationCorrectTextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    RespirationCorrectTextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.respirationCorrectField.setSavedText(this.text);
    }
}
