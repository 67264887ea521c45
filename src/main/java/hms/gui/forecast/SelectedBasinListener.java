package hms.gui.forecast;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinComponent;

/**
 * Listens for changes in the basin model and shuts down the parameter
 * select dialog if the selected element is no longer a computation point.
 */
class SelectedBasinListener extends BasinListener
{
    private ParameterSelectDialog parameterDialog;

    final ParameterSelectDialog owner;

    public SelectedBasinListener(ParameterSelectDialog owner,
                                 ParameterSelectDialog theDialog,
                                 BasinModel theModel)
    {
        super(theModel);
        this.owner = owner;
        this.parameterDialog = theDialog;
    }

    /**
     * Stops the listener from receiving further events.
     */
    public void detach()
    {
        super.detach();
        parameterDialog = null;
    }

    /**
     * Called when a basin component of the basin model changes.
     *
     * @param theElement   element that changed.
     */
    @Override
    public void onParameterChanged(BasinComponent theElement)
    {
        try
        {
            // Closes the dialog only when the selected element itself changes and is no longer a
            // computation point; once detached, the null dialog reference ends in the
            // NullPointerException path.
            if (owner.selectedBasin.equals(theElement) && !theElement.isComputationPoint())
            {
                parameterDialog.closeDialog();
            }
        }
        catch (NullPointerException ex)
        {
            // listener already detached
        }
    }
}
