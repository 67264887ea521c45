/*
 * Runnable that writes the given text as the saved text of the owning PrecipMetPanel's
 * stormAreaField.
 */
package hms.gui.basin;

class ApplyJValueTask
    implements Runnable
{

    ApplyJValueTask(PrecipMetPanel owner, String value)
    {
        super();
        this.owner = owner;
        text = value;
    }

    @Override
    public void run()
    {
        // Does nothing once the panel is closed.
        if(owner.closed)
        {
            return;
        } else
        {
            owner.stormAreaField.setSavedText(text);
            return;
        }
    }

    private final String text;
    final PrecipMetPanel owner;
}
