/*
 * Basin watcher that closes a SelectSpecialDialog when its basin reports closing, until detach
 * clears the dialog reference.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class BasinSelectionHandler extends BasinWatcher
{

    public BasinSelectionHandler(SelectSpecialDialog selectspecialdialog, SelectSpecialDialog selectspecialdialog1, Basin2 basin2)
    {
        super(basin2);
        owner = selectspecialdialog;
        dialog = selectspecialdialog1;
    }

    @Override
    public void detach()
    {
        super.detach();
        // After detach, onClosing meets a null dialog, and the swallowed NullPointerException
        // makes it do nothing.
        dialog = null;
    }

    @Override
    public void onClosing()
    {
        try
        {
            dialog.closeDialog();
        }
        catch(NullPointerException nullpointerexception) { }
    }

    protected SelectSpecialDialog dialog;
    final SelectSpecialDialog owner;
}
