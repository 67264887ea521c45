package hms.gui.basin;

import hms.Messages;

/**
 * Simple implementation of a runnable for highlighting a selected
 * temperature grid item.
 *
 */
class TempGridSelectionUpdater implements Runnable
{
    /** Owning panel. */
    final PriestTaylorEtPanel panel;

    /** Name of the grid we wish to select. */
    private final String gridName;

    /**
     * Initializing constructor.
     * @param xpanel our owning panel.
     * @param ngridName name of the grid we wish to select.
     */
    TempGridSelectionUpdater(PriestTaylorEtPanel xpanel, String ngridName)
    {
        panel = xpanel;
        gridName = ngridName;
    }

    @Override
    public void run()
    {
        // The panel may have been released before this queued update runs.
        if (panel.closed)
        {
            return;
        }

        try
        {
            // Update the selected grid.
            if (gridName != null && gridName.length() > 0)
            {
                // The item data is set to the requested name before it is known whether the name
                // exists in the list.
                panel.tempGridCombo.setSelectedItem(gridName);
                panel.tempGridCombo.setSavedItem(gridName);

                // Ensure grid exists in gui and properties.
                if (panel.tempGridCombo.getSelectedItem() == null)
                {
                    // The name is not in the list, so the no-grid entry replaces both the
                    // selection and the item data.
                    panel.tempGridCombo.setSelectedItem(
                            Messages.getString("GridPriestTaylorET_NoGrid"));
                    panel.tempGridCombo.setSavedItem(
                            Messages.getString("GridPriestTaylorET_NoGrid"));
                }
            }
            else
            {
                // A null or empty name means no temperature grid, the same as the empty path
                // applyChanges stores.
                panel.tempGridCombo.setSelectedItem(
                        Messages.getString("GridPriestTaylorET_NoGrid"));
                panel.tempGridCombo.setSavedItem(
                        Messages.getString("GridPriestTaylorET_NoGrid"));
            }
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the panel's components have not yet
            // been populated.
        }
    }
}
