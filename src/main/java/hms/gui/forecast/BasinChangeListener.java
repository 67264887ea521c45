/*
 * Watches a basin model for closure and closes the parameter selection dialog when it closes.
 * detach stops the watch and drops the dialog reference, so a later closure event hits a null
 * reference whose exception is caught and ignored.
 */
package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class BasinChangeListener extends BasinWatcher
{
    private ParameterSelectDialog parameterDialog;

    final ParameterSelectDialog owner;

    public BasinChangeListener(ParameterSelectDialog owner,
                               ParameterSelectDialog theDialog,
                               Basin2 theModel)
    {
        super(theModel);
        this.owner = owner;
        this.parameterDialog = theDialog;
    }

    public void detach()
    {
        super.detach();
        parameterDialog = null;
    }

    public void basinClosed()
    {
        try
        {
            parameterDialog.closeDialog();
        }
        catch (NullPointerException ex)
        {
            // listener already detached
        }
    }
}
