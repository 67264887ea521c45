/*
 * Runnable queued by the panel's refreshSep that puts the given text into the September field,
 * unless the panel has been released by then.
 */
package hms.gui.basin;

class SepValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    SepValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.sepValue.setInitialText(text);
    } //run
} //class SepValueUpdater
