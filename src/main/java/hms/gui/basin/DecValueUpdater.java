/*
 * Runnable queued by the panel's refreshDec that puts the given text into the December field,
 * unless the panel has been released by then.
 */
package hms.gui.basin;

class DecValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    DecValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.decValue.setInitialText(text);
    } //run
} //class DecValueUpdater
