/*
 * Runnable queued by the panel's refreshMar that puts the given text into the March field, unless
 * the panel has been released by then.
 */
package hms.gui.basin;

class MarValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    MarValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.marValue.setInitialText(text);
    } //run
} //class MarValueUpdater
