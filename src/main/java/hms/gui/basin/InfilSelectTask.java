/*
 * Selects a named grid in the owner's infilGrid combo and saves it as the saved item. A null or
 * empty name, or a name that leaves no selection, gets the no-grid entry instead, and a closed
 * owner is left untouched.
 */
package hms.gui.basin;

import hms.Messages;

class InfilSelectTask
    implements Runnable
{

    InfilSelectTask(GriddedSoilMoisturePanel owner, String gridName)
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
            owner.infilGrid.setSelectedItem(gridName);
            owner.infilGrid.setSavedItem(gridName);
            // A null selection after the attempt sends both the selection and the saved item to
            // the no-grid entry.
            if(owner.infilGrid.getSelectedItem() == null)
            {
                owner.infilGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                owner.infilGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else
        {
            owner.infilGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            owner.infilGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }
    }

    private final String gridName;
    final GriddedSoilMoisturePanel owner;
}
