package hms.gui.basin;

/**
 * Puts the text into the temperature-average field unless the editor is released.
 */
class TempAverageTextTask implements Runnable {
    final SedimentInputPanel editor;

    private final String text;

    TempAverageTextTask(SedimentInputPanel editor, String text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public void run() {
        if (!this.editor.released) {
            this.editor.tempAverageField.setInitialText(this.text);
        }
    }
}
