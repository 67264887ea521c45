/*
 * Runnable queued by the panel's refreshAug that puts the given text into the August field, unless
 * the panel has been released by then.
 */
package hms.gui.basin;

class AugValueUpdater
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    AugValueUpdater(BaseflowPanel2 owner, String txt)
    {
        this.owner = owner;
        text = txt;
    } //constructor


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.augValue.setInitialText(text);
    } //run
} //class AugValueUpdater
