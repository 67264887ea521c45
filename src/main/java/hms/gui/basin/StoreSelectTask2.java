/*
 * Selects a named grid in the owner's gw2StoreGrid combo and saves it as the saved item. A null or
 * empty name, or a name that leaves the combo with no selection, gives the no-grid entry instead,
 * and a closed owner is skipped.
 */
package hms.gui.basin;

import hms.Messages;

class StoreSelectTask2
    implements Runnable
{

    StoreSelectTask2(GriddedSoilMoisturePanel owner, String gridName)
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
            owner.gw2StoreGrid.setSelectedItem(gridName);
            owner.gw2StoreGrid.setSavedItem(gridName);
            // A null selection after the attempt resets both the selection and the saved item to
            // the no-grid entry.
            if(owner.gw2StoreGrid.getSelectedItem() == null)
            {
                owner.gw2StoreGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                owner.gw2StoreGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else
        {
            owner.gw2StoreGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            owner.gw2StoreGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }
    }

    private final String gridName;
    final GriddedSoilMoisturePanel owner;
}
