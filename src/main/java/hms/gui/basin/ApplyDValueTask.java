/*
 * Runnable that writes the given text as the saved text of the owning PrecipMetPanel's
 * xCoordField.
 */
package hms.gui.basin;

class ApplyDValueTask
    implements Runnable
{

    ApplyDValueTask(PrecipMetPanel owner, String value)
    {
        super();
        this.owner = owner;
        text = value;
    }

    @Override
    public void run()
    {
        // A closed panel is left untouched.
        if(owner.closed)
        {
            return;
        } else
        {
            owner.xCoordField.setSavedText(text);
            return;
        }
    }

    private final String text;
    final PrecipMetPanel owner;
}
