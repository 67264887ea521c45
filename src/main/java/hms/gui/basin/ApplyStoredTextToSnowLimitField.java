package hms.gui.basin;

/**
 * The <code>ApplyStoredTextToSnowLimitField</code> class
 * restores previous text to the snow cover limit field.
 */
class ApplyStoredTextToSnowLimitField implements Runnable
{
    /**
     * The text is captured at creation and applied to the snow cover limit field when the task
     * runs.
     */
    ApplyStoredTextToSnowLimitField(GridTempIndexPanel panel, String text)
    {
        owner = panel;
        this.text = text;
    }
    /**
     * Sets the stored text.
     */
    public void run()
    {
        // A closed panel is skipped, since the task may still run after closing.
        if (owner.closed)
            return;
        owner.snowLimitField.setInitialText(text);
    }
    /**
     * The owner is fixed for the life of this task.
     */
    final GridTempIndexPanel owner;
    private final String text;
}
