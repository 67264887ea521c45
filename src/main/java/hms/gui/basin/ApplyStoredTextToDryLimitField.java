package hms.gui.basin;

/**
 * The <code>ApplyStoredTextToDryLimitField</code> class
 * restores previous text to the ATI melt dry limit field.
 */
class ApplyStoredTextToDryLimitField implements Runnable
{
    /**
     * The text is captured at creation and applied to the ATI melt dry limit field when the task
     * runs.
     */
    ApplyStoredTextToDryLimitField(GridTempIndexPanel panel, String text)
    {
        owner = panel;
        this.text = text;
    }
    /**
     * Sets the stored text.
     */
    public void run()
    {
        // Nothing is done for a closed panel, since the task may still run after closing.
        if (owner.closed)
            return;
        owner.dryLimitField.setInitialText(text);
    }
    /**
     * The owner is fixed for the life of this task.
     */
    final GridTempIndexPanel owner;
    private final String text;
}
