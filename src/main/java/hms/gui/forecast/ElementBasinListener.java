package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * Listener that closes the element selection dialog when the basin model
 * is closed.
 */
class ElementBasinListener extends BasinWatcher
{
    private SelectElementsDialog elementDialog;

    final SelectElementsDialog owner;

    public ElementBasinListener(SelectElementsDialog owner,
                                SelectElementsDialog theDialog, Basin2 theModel)
    {
        super(theModel);
        this.owner = owner;
        this.elementDialog = theDialog;
    }

    /**
     * Stops the listener from receiving further events.
     */
    public void detach()
    {
        // After detach the dialog reference is null, so a late basinClosed becomes a no-op.
        super.detach();
        elementDialog = null;
    }

    /**
     * Called when the basin model is closed; closes the dialog.
     */
    public void basinClosed()
    {
        // A NullPointerException here means the listener was already detached, so no second close
        // happens.
        try
        {
            elementDialog.close();
        }
        catch(NullPointerException ex)
        {
            // listener already detached
        }
    }
}
