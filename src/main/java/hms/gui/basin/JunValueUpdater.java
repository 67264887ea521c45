/*
 * Runnable queued by the panel's refreshJun that puts the given text into the June field, unless
 * the panel has been released by then.
 */
package hms.gui.basin;

class JunValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    JunValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.junValue.setInitialText(text);
    } //run
} //class JunValueUpdater
