/*
 * Captures the editor and a text at construction, so that a later run can write that text into one
 * field as its saved value.
 */
package hms.gui.basin;

/**
 * Sets ammoniaPreferenceField's baseline text unless the owning editor has closed.
 */
class AmmoniaPreferenceTextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    AmmoniaPreferenceTextUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        // The check happens at run time rather than at construction, because the editor may close
        // between this task being created and run.
        if (owner.closed) {
            return;
        }
        owner.ammoniaPreferenceField.setSavedText(this.text);
    }
}
