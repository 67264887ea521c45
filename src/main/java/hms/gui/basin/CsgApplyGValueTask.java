/*
 * Records the given text as the saved text of the canopy panel's name field, and does nothing once
 * the panel is closed.
 */
package hms.gui.basin;

class CsgApplyGValueTask
    implements Runnable
{

    CsgApplyGValueTask(CanopyParameterPanel owner, String text)
    {
        super();
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run()
    {
        if(owner.closed)
        {
            return;
        } else
        {
            owner.canopyNameField.setSavedText(text);
            return;
        }
    }

    private final String text;
    final CanopyParameterPanel owner;
}
