/*
 * Holds the range, mean and deviation and writes all of them in one run, together with the normal
 * choice of the distribution box.
 */
package hms.gui.basin;

/**
 * Loads a simple normal distribution into the editor. Queued on the event thread by UncertaintyParmPanel.
 */
class SimpleNormalUpdater implements Runnable {
    final UncertaintyParmPanel editor;
    private final String minimum;
    private final String maximum;
    private final String mean;
    private final String deviation;

    SimpleNormalUpdater(UncertaintyParmPanel editor, String minimum, String maximum, String mean, String deviation) {
        this.editor = editor;
        this.minimum = minimum;
        this.maximum = maximum;
        this.mean = mean;
        this.deviation = deviation;
    }

    @Override
    public void run() {
        // The minimum and maximum go to minField and descriptionField first, as in the other
        // simple updaters.
        this.editor.minField.setInitialText(this.minimum);
        this.editor.descriptionField.setInitialText(this.maximum);
        // Both calls use the same localized text, so selection and baseline match.
        this.editor.distributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Simple_Normal"));
        this.editor.distributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Simple_Normal"));
        this.editor.normMuField.setInitialText(this.mean);
        this.editor.normSigmaField.setInitialText(this.deviation);
    }
}
