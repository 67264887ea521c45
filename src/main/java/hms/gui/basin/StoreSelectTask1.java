/*
 * Selects a named grid in the owner's gw1StoreGrid combo and saves it as the saved item. A null or
 * empty name, or a name that leaves the combo with no selection, gives the no-grid entry instead,
 * and a closed owner is skipped.
 */
package hms.gui.basin;

import hms.Messages;

class StoreSelectTask1
    implements Runnable
{

    StoreSelectTask1(GriddedSoilMoisturePanel owner, String gridName)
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
            owner.gw1StoreGrid.setSelectedItem(gridName);
            owner.gw1StoreGrid.setSavedItem(gridName);
            // A null selection after the attempt resets both the selection and the saved item to
            // the no-grid entry.
            if(owner.gw1StoreGrid.getSelectedItem() == null)
            {
                owner.gw1StoreGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                owner.gw1StoreGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else
        {
            owner.gw1StoreGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            owner.gw1StoreGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }
    }

    private final String gridName;
    final GriddedSoilMoisturePanel owner;
}
