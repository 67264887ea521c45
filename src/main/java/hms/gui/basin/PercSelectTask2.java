/*
 * Selects a named grid in the owner's gw2PercGrid combo and saves it as the saved item. A null or
 * empty name, or one that leaves no selection, falls back to the no-grid entry, and a closed owner
 * is not touched.
 */
package hms.gui.basin;

import hms.Messages;

class PercSelectTask2
    implements Runnable
{

    PercSelectTask2(GriddedSoilMoisturePanel owner, String gridName)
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
            owner.gw2PercGrid.setSelectedItem(gridName);
            owner.gw2PercGrid.setSavedItem(gridName);
            // A null selection here makes both the selection and the saved item fall back to the
            // no-grid entry.
            if(owner.gw2PercGrid.getSelectedItem() == null)
            {
                owner.gw2PercGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                owner.gw2PercGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else
        {
            owner.gw2PercGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            owner.gw2PercGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }
    }

    private final String gridName;
    final GriddedSoilMoisturePanel owner;
}
