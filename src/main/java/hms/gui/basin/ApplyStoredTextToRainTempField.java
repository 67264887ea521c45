package hms.gui.basin;

/**
 * The <code>ApplyStoredTextToRainTempField</code> class
 * restores previous text to the rain/snow temperature field.
 */
class ApplyStoredTextToRainTempField implements Runnable
{
    /**
     * The text is captured when the task is created and applied unchanged when it runs.
     */
    ApplyStoredTextToRainTempField(GridTempIndexPanel panel, String text)
    {
        owner = panel;
        this.text = text;
    }
    /**
     * Sets the stored text.
     */
    public void run()
    {
        // A closed panel is left alone, since the task may run after closing.
        if (owner.closed)
            return;
        owner.rainTempField.setInitialText(text);
    }
    /**
     * The owner is fixed for the life of this task.
     */
    final GridTempIndexPanel owner;
    private final String text;
}
