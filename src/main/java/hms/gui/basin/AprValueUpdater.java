/*
 * Runnable queued by the panel's refreshApr that puts the given text into the April field, unless
 * the panel has been released by then.
 */
package hms.gui.basin;

class AprValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    AprValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.aprValue.setInitialText(text);
    } //run
} //class AprValueUpdater
