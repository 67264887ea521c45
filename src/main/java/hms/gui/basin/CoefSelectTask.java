/*
 * Selects a named grid in the owner's gw1CoefGrid combo and records it as the saved item. It
 * selects the no-grid entry instead when the name is null or empty, or when the combo ends with no
 * selection. A closed owner makes it do nothing.
 */
package hms.gui.basin;

import hms.Messages;

class CoefSelectTask
    implements Runnable
{
    CoefSelectTask(GriddedSoilMoisturePanel owner, String gridName)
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
            owner.gw1CoefGrid.setSelectedItem(gridName);
            owner.gw1CoefGrid.setSavedItem(gridName);
            // fall back to the no-grid entry when the name is not in the list
            if(owner.gw1CoefGrid.getSelectedItem() == null)
            {
                owner.gw1CoefGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                owner.gw1CoefGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else
        {
            owner.gw1CoefGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            owner.gw1CoefGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }
    }

    private final String gridName;
    final GriddedSoilMoisturePanel owner;
}
