package hms.gui.basin;

/**
 * The <code>ApplyStoredTextToWetRateField</code> class
 * restores previous text to the wet ATI melt rate field.
 */
class ApplyStoredTextToWetRateField implements Runnable
{
    /**
     * The text is captured at creation and applied to the wet ATI melt rate field when the task
     * runs.
     */
    ApplyStoredTextToWetRateField(GridTempIndexPanel panel, String text)
    {
        owner = panel;
        this.text = text;
    }
    /**
     * Sets the stored text.
     */
    public void run()
    {
        // A closed panel is skipped, because the task may still run after closing.
        if (owner.closed)
            return;
        owner.wetRateField.setInitialText(text);
    }
    /**
     * The owner is assigned once.
     */
    final GridTempIndexPanel owner;
    private final String text;
}
