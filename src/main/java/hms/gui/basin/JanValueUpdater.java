/*
 * Runnable queued by the panel's refreshJan that puts the given text into the January field,
 * unless the panel has been released by then.
 */
package hms.gui.basin;

class JanValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    JanValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.janValue.setInitialText(text);
    } //run
} //class JanValueUpdater
