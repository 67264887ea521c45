/*
 * Runnable that writes the given text as the saved text of the owning PrecipMetPanel's
 * preferredOrientationField.
 */
package hms.gui.basin;

class ApplyFValueTask
    implements Runnable
{

    ApplyFValueTask(PrecipMetPanel owner, String value)
    {
        super();
        this.owner = owner;
        text = value;
    }

    @Override
    public void run()
    {
        // Skips the write after the panel closes.
        if(owner.closed)
        {
            return;
        } else
        {
            owner.preferredOrientationField.setSavedText(text);
            return;
        }
    }

    private final String text;
    final PrecipMetPanel owner;
}
