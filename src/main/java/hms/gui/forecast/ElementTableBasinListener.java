package hms.gui.forecast;

import java.util.List;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinComponent;

class ElementTableBasinListener extends BasinListener
{
    private SelectElementsDialog elementDialog;

    final SelectElementsDialog owner;

    public ElementTableBasinListener(SelectElementsDialog owner,
                              SelectElementsDialog dialog, BasinModel basinRegistry)
    {
        super(basinRegistry);
        this.owner = owner;
        this.elementDialog = dialog;
    }

    /**
     * Stops the listener from receiving further events.
     */
    public void detach()
    {
        super.detach();
        // Clearing the reference makes later events hit the NullPointerException path and do
        // nothing.
        elementDialog = null;
    }

    /**
     * Called when a basin component of the basin model changes. In this
     * case, updates the table of elements.
     *
     * @param theElement   element that changed.
     */
    @Override
    public void onParameterChanged(BasinComponent theElement)
    {
        // Any change to any component re-reads the whole selection list, whatever the changed
        // element was.
        try
        {
            List elements = elementDialog.selectedElements();
            elementDialog.populateTable(elements, false);
        }
        catch (NullPointerException ex)
        {
            // listener already detached
        }
    }
}
