/*
 * Runnable queued by the panel's refreshNov that puts the given text into the November field,
 * unless the panel has been released by then.
 */
package hms.gui.basin;

class NovValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    NovValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.novValue.setInitialText(text);
    } //run
} //class NovValueUpdater
