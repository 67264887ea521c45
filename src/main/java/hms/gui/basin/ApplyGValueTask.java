/*
 * Runnable that writes the given text as the saved text of the owning PrecipMetPanel's
 * stormOrientationField.
 */
package hms.gui.basin;

class ApplyGValueTask
    implements Runnable
{

    ApplyGValueTask(PrecipMetPanel owner, String value)
    {
        super();
        this.owner = owner;
        text = value;
    }

    @Override
    public void run()
    {
        // A closed panel gets no update.
        if(owner.closed)
        {
            return;
        } else
        {
            owner.stormOrientationField.setSavedText(text);
            return;
        }
    }

    private final String text;
    final PrecipMetPanel owner;
}
