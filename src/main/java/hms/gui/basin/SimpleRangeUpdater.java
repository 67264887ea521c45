package hms.gui.basin;

/**
 * Loads the range of a sampled parameter that has no distribution yet. Queued on the event thread by UncertaintyParmPanel.
 */
class SimpleRangeUpdater implements Runnable {
    final UncertaintyParmPanel editor;
    private final String minimum;
    private final String maximum;

    SimpleRangeUpdater(UncertaintyParmPanel editor, String minimum, String maximum) {
        this.editor = editor;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public void run() {
        this.editor.minField.setInitialText(this.minimum);
        this.editor.descriptionField.setInitialText(this.maximum);
    }
}
