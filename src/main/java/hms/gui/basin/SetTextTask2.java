/*
 * Carries one string that, when run, becomes the text of the owner's nameValueLabel, unless the
 * owner is marked closed.
 */
package hms.gui.basin;

class SetTextTask2
    implements Runnable
{

    SetTextTask2(PrecipMetPanel owner, String value)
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
            owner.nameValueLabel.setText(text);
            return;
        }
    }

    private final String text;
    final PrecipMetPanel owner;
}
