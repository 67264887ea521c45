package hms.gui.basin;

/**
 * Shows the element name in the algae editor's name label unless the editor has closed.
 */
class TitleUpdate implements Runnable {
    final BasinAlgaeEditor owner;

    private final String text;

    TitleUpdate(BasinAlgaeEditor panel, String newText) {
        super();
        this.owner = panel;
        this.text = newText;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.nameLabel.setText(this.text);
    }
}
