/*
 * Selects a named grid in the owner's soilPercGrid combo and saves it as the saved item. It falls
 * back to the no-grid entry for a null or empty name, or when no selection results, and does
 * nothing once the owner is closed.
 */
package hms.gui.basin;

import hms.Messages;

class SoilPercSelectTask
    implements Runnable
{

    SoilPercSelectTask(GriddedSoilMoisturePanel owner, String gridName)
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
            owner.soilPercGrid.setSelectedItem(gridName);
            owner.soilPercGrid.setSavedItem(gridName);
            // If the attempt leaves no selection, the no-grid entry becomes both the selection and
            // the saved item.
            if(owner.soilPercGrid.getSelectedItem() == null)
            {
                owner.soilPercGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                owner.soilPercGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else
        {
            owner.soilPercGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            owner.soilPercGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }
    }

    private final String gridName;
    final GriddedSoilMoisturePanel owner;
}
