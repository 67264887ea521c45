/*
 * Selects a named grid in the owner's gw1PercGrid combo and saves it as the saved item. A null or
 * empty name, or one that leaves no selection, falls back to the no-grid entry, and nothing
 * changes if the owner is closed.
 */
package hms.gui.basin;

import hms.Messages;

class PercSelectTask1
    implements Runnable
{

    PercSelectTask1(GriddedSoilMoisturePanel owner, String gridName)
    {
        super();
        this.owner = owner;
        this.gridName = gridName;
    }

    @Override
    public void run()
    {
        if(owner.closed)
            return;
        if(gridName != null && gridName.length() > 0)
        {
            owner.gw1PercGrid.setSelectedItem(gridName);
            owner.gw1PercGrid.setSavedItem(gridName);
            // When the combo ends with no selection, both the selection and the saved item switch
            // to the no-grid entry.
            if(owner.gw1PercGrid.getSelectedItem() == null)
            {
                owner.gw1PercGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                owner.gw1PercGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else
        {
            owner.gw1PercGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            owner.gw1PercGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }
    }

    private final String gridName;
    final GriddedSoilMoisturePanel owner;
}
