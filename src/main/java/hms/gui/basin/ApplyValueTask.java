/*
 * Holds one string and, when run, copies it into the owner's ratio1to6Field as its saved text,
 * unless the owner panel is marked closed.
 */
package hms.gui.basin;

class ApplyValueTask
    implements Runnable
{

    ApplyValueTask(PrecipMetPanel owner, String value)
    {
        super();
        this.owner = owner;
        text = value;
    }

    @Override
    public void run()
    {
        if(owner.closed)
        {
            return;
        } else
        {
            owner.ratio1to6Field.setSavedText(text);
            return;
        }
    }

    private final String text;
    final PrecipMetPanel owner;
}
