/*
 * Runnable queued by the panel's setElementName that sets the element name label's text, unless
 * the panel has been released by then.
 */
package hms.gui.basin;

class ElementNameUpdater4
        implements Runnable
{
    private final String text;
    final BaseflowPanel2 owner;


    ElementNameUpdater4(BaseflowPanel2 owner, String nm)
    {
        this.owner = owner;
        text = nm;
    }


    @Override
    public void run()
    {
        if (owner.disposed) return;
        owner.elementNameLabel.setText(text);
    } //run
} //class ElementNameUpdater4
