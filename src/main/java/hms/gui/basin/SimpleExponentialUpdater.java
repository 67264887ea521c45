/*
 * Holds five values and writes them into the editor's fields when run, so the writes happen on
 * whichever thread runs it, which for these Swing components should be the event thread.
 */
package hms.gui.basin;

/**
 * Loads a simple exponential distribution into the editor. Queued on the event thread by UncertaintyParmPanel.
 */
class SimpleExponentialUpdater implements Runnable {
    final UncertaintyParmPanel editor;
    private final String minimum;
    private final String maximum;
    private final String rate;
    private final String mean;

    SimpleExponentialUpdater(UncertaintyParmPanel editor, String minimum, String maximum, String rate, String mean) {
        this.editor = editor;
        this.minimum = minimum;
        this.maximum = maximum;
        this.rate = rate;
        this.mean = mean;
    }

    @Override
    public void run() {
        this.editor.minField.setInitialText(this.minimum);
        this.editor.descriptionField.setInitialText(this.maximum);
        // Selection and saved item get the same localized text, so the shown choice is also the
        // box's baseline.
        this.editor.distributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Simple_Exponential"));
        this.editor.distributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Simple_Exponential"));
        this.editor.expShiftField.setInitialText(this.rate);
        this.editor.expMeanField.setInitialText(this.mean);
    }
}
