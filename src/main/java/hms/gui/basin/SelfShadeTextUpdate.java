package hms.gui.basin;

/**
 * Sets selfShadeField's baseline text unless the owning editor has closed.
 */
class SelfShadeTextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    SelfShadeTextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.selfShadeField.setSavedText(this.text);
    }
}
