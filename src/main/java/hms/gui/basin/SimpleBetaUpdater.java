/*
 * Loads a simple beta distribution into an UncertaintyParmPanel. The minimum, description, alpha,
 * beta, lower and maximum strings go into their fields as saved text. The distribution box gets
 * the simple beta label both as its selection and as its saved item. It runs whether or not the
 * panel is closed, because it reads no closed flag.
 */
package hms.gui.basin;

class SimpleBetaUpdater implements Runnable {
    final UncertaintyParmPanel editor;
    private final String minimum;
    private final String description;
    private final String alpha;
    private final String beta;
    private final String lower;
    private final String maximum;

    SimpleBetaUpdater(UncertaintyParmPanel editor, String minimum, String description, String alpha, String beta, String lower, String maximum) {
        this.editor = editor;
        this.minimum = minimum;
        this.description = description;
        this.alpha = alpha;
        this.beta = beta;
        this.lower = lower;
        this.maximum = maximum;
    }

    @Override
    public void run() {
        this.editor.minField.setSavedText(this.minimum);
        this.editor.descriptionField.setSavedText(this.description);
        this.editor.distributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Simple_Beta"));
        this.editor.distributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Simple_Beta"));
        this.editor.betaAlphaField2.setSavedText(this.alpha);
        this.editor.betaBetaField2.setSavedText(this.beta);
        this.editor.betaLowerField2.setSavedText(this.lower);
        this.editor.betaUpperField.setSavedText(this.maximum);
    }
}
