/*
 * Writes a triangular distribution's range and its lower, mode and upper values into the editor in
 * one run, keeping each value in the order the constructor took it.
 */
package hms.gui.basin;

/**
 * Loads a simple triangular distribution into the editor. Queued on the event thread by UncertaintyParmPanel.
 */
class SimpleTriangularUpdater implements Runnable {
    final UncertaintyParmPanel editor;
    private final String minimum;
    private final String maximum;
    private final String lower;
    private final String mode;
    private final String upper;

    SimpleTriangularUpdater(UncertaintyParmPanel editor, String minimum, String maximum, String lower, String mode, String upper) {
        this.editor = editor;
        this.minimum = minimum;
        this.maximum = maximum;
        this.lower = lower;
        this.mode = mode;
        this.upper = upper;
    }

    @Override
    public void run() {
        this.editor.minField.setInitialText(this.minimum);
        this.editor.descriptionField.setInitialText(this.maximum);
        // The choice is selected and stored as the saved item with the same localized text.
        this.editor.distributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Simple_Triangular"));
        this.editor.distributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Simple_Triangular"));
        // Lower, mode and upper fill paramField17, paramField18 and paramField19 in that order.
        this.editor.paramField17.setInitialText(this.lower);
        this.editor.paramField18.setInitialText(this.mode);
        this.editor.paramField19.setInitialText(this.upper);
    }
}
