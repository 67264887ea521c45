/*
 * Runnable queued by the panel's refreshOct that puts the given text into the October field,
 * unless the panel has been released by then.
 */
package hms.gui.basin;

class OctValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    OctValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.octValue.setInitialText(text);
    } //run
} //class OctValueUpdater
