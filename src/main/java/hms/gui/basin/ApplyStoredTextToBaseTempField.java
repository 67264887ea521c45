package hms.gui.basin;

/**
 * The <code>ApplyStoredTextToBaseTempField</code> class
 * restores previous text to the ATI base temperature field.
 */
class ApplyStoredTextToBaseTempField implements Runnable
{
    /**
     * The text is captured at creation and applied to the ATI base temperature field when the task
     * runs.
     */
    ApplyStoredTextToBaseTempField(GridTempIndexPanel panel, String text)
    {
        owner = panel;
        this.text = text;
    }
    /**
     * Sets the stored text.
     */
    public void run()
    {
        // Nothing is done for a closed panel, since the task may run after closing.
        if (owner.closed)
            return;
        owner.baseTempField.setInitialText(text);
    }
    /**
     * The owner is fixed for the life of this task.
     */
    final GridTempIndexPanel owner;
    private final String text;
}
