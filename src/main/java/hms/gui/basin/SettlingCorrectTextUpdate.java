/*
 * Runnable that stores a given string as the saved text of a BasinAlgaeEditor's
 * settlingCorrectField, unless the editor's closed flag is set.
 */
package hms.gui.basin;

class SettlingCorrectTextUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    SettlingCorrectTextUpdate(BasinAlgaeEditor owner, String newText) {
        super();
        this.owner = owner;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.settlingCorrectField.setSavedText(this.text);
    }
}
