package hms.gui.basin;

/**
 * Runnable that sets the algae editor text field, skipped once the editor is disposed.
 */
class BasinAlgaeTextTask
        implements Runnable {

    /**
     * The text to post to the text field.
     */
    private final String text;

    /**
     * The panel to be modified.
     */
    final BasinAlgaeEditor panel;

    /**
     * Creates a new BasinAlgaeEditor-modifying task.
     *
     * @param panel The BasinAlgaeEditor to be modified.
     */
    BasinAlgaeTextTask(BasinAlgaeEditor panel, String text) {
        super();
        this.panel = panel;
        this.text = text;
    }

    /**
     * Modifies the BasinAlgaeEditor.
     */
    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }
        panel.textField.setValueText(text);
    }

}
