/*
 * Runnable that writes the given text as the saved text of the owning PrecipMetPanel's
 * yCoordField.
 */
package hms.gui.basin;

class ApplyEValueTask
    implements Runnable
{

    ApplyEValueTask(PrecipMetPanel owner, String value)
    {
        super();
        this.owner = owner;
        text = value;
    }

    @Override
    public void run()
    {
        // Once the panel is closed, nothing changes.
        if(owner.closed)
        {
            return;
        } else
        {
            owner.yCoordField.setSavedText(text);
            return;
        }
    }

    private final String text;
    final PrecipMetPanel owner;
}
