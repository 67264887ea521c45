/*
 * Runnable queued by the panel's refreshMay that puts the given text into the May field, unless
 * the panel has been released by then.
 */
package hms.gui.basin;

class MayValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    MayValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.mayValue.setInitialText(text);
    } //run
} //class MayValueUpdater
