package hms.gui.basin;

/**
 * The <code>ApplyStoredTextToDryRateField</code> class
 * restores previous text to the ATI melt dry rate field.
 */
class ApplyStoredTextToDryRateField implements Runnable
{
    /**
     * The text is captured at creation and applied to the ATI melt dry rate field when the task
     * runs.
     */
    ApplyStoredTextToDryRateField(GridTempIndexPanel panel, String text)
    {
        owner = panel;
        this.text = text;
    }
    /**
     * Sets the stored text.
     */
    public void run()
    {
        // A closed panel is skipped, because the task may run after closing.
        if (owner.closed)
            return;
        owner.dryRateField.setInitialText(text);
    }
    /**
     * The owner is assigned once.
     */
    final GridTempIndexPanel owner;
    private final String text;
}
