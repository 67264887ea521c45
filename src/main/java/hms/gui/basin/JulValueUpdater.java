/*
 * Runnable queued by the panel's refreshJul that puts the given text into the July field, unless
 * the panel has been released by then.
 */
package hms.gui.basin;

class JulValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    JulValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.julValue.setInitialText(text);
    } //run
} //class JulValueUpdater
