/*
 * Writes a Weibull distribution's range and its shift, scale and shape into the editor in one run,
 * with the Weibull entry chosen in the distribution box.
 */
package hms.gui.basin;

/**
 * Loads a simple Weibull distribution into the editor. Queued on the event thread by UncertaintyParmPanel.
 */
class SimpleWeibullUpdater implements Runnable {
    final UncertaintyParmPanel editor;
    private final String minimum;
    private final String maximum;
    private final String shift;
    private final String scale;
    private final String shape;

    SimpleWeibullUpdater(UncertaintyParmPanel editor, String minimum, String maximum, String shift, String scale, String shape) {
        this.editor = editor;
        this.minimum = minimum;
        this.maximum = maximum;
        this.shift = shift;
        this.scale = scale;
        this.shape = shape;
    }

    @Override
    public void run() {
        this.editor.minField.setInitialText(this.minimum);
        this.editor.descriptionField.setInitialText(this.maximum);
        // The same localized text is both selected and saved, so selection and baseline match.
        this.editor.distributionBox.setSelectedItem(hms.Messages.getString("UncertaintyParm_Simple_Weibull"));
        this.editor.distributionBox.setSavedItem(hms.Messages.getString("UncertaintyParm_Simple_Weibull"));
        // Shift, scale and shape fill paramField22, paramField23 and paramField24 in that order.
        this.editor.paramField22.setInitialText(this.shift);
        this.editor.paramField23.setInitialText(this.scale);
        this.editor.paramField24.setInitialText(this.shape);
    }
}
