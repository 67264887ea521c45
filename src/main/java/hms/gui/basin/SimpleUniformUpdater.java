/*
 * Writes a uniform distribution's range and its lower and upper bounds into the editor in one run,
 * with the uniform entry chosen in the distribution box.
 */
package hms.gui.basin;

/**
 * Loads a simple uniform distribution into the editor. Queued on the event thread by UncertaintyParmPanel.
 */
class SimpleUniformUpdater implements Runnable {
    final UncertaintyParmPanel editor;
    private final String minimum;
    private final String maximum;
    private final String lower;
    private final String upper;

    SimpleUniformUpdater(UncertaintyParmPanel editor, String minimum, String maximum, String lower, String upper) {
        this.editor = editor;
        this.minimum = minimum;
        this.maximum = maximum;
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public void run() {
        this.editor.minField.setInitialText(this.minimum);
        this.editor.descriptionField.setInitialText(this.maximum);
        // Selection and saved item take the same localized text, so the box shows the uniform
        // choice as its baseline.
        this.editor.distributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Simple_Uniform"));
        this.editor.distributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Simple_Uniform"));
        this.editor.uniMinField.setInitialText(this.lower);
        this.editor.uniMaxField.setInitialText(this.upper);
    }
}
