/*
 * Runnable queued by the panel's refreshFeb that puts the given text into the February field,
 * unless the panel has been released by then.
 */
package hms.gui.basin;

class FebValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    FebValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.febValue.setInitialText(text);
    } //run
} //class FebValueUpdater
