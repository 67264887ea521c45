package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Refresh the list of precipitation grids available.
 *
 */
class PrecipGridRefresher implements Runnable
{
    /** Our owning panel. */
    final PrecipitationGridPanel panel;

    /**
     * Initializing constructor.
     * @param xpanel our owning panel.
     */
    PrecipGridRefresher(PrecipitationGridPanel xpanel)
    {
        panel = xpanel;
    }


    @Override
    public void run()
    {
        // The refresher runs later on the event queue, so the panel may have been released by
        // then. Return without touching its components if so.
        if (panel.closed)
        {
            return;
        }

        try
        {
            // Save currently selected grid and the data combo item.
            String selectedGrid = (String)panel.gridCombo.getSelectedItem();
            // Capture the selection and item data before setModel below replaces the model they
            // belong to.
            String itemData = panel.gridCombo.getSavedText();

            // Reload the combo box.
            List gridList
                    = DataManager.getParameterGridManager().getGridList(
                            ParameterGridType.PRECIPITATION);
            int gridCount = gridList.size();

            Vector v = new Vector();
            for (int i = 0; i < gridCount; ++i)
            {
                ParameterGrid grid = (ParameterGrid)gridList.get(i);
                v.add(new String(grid.getBPart()));
            }
            // Sort before inserting the no-name entry so that it stays at index 0 whatever the
            // comparator does with it.
            Collections.sort(v, DataUtil.getNameComparator());
            v.add(0, Messages.getString("Grid_DataNoName"));

            panel.gridCombo.setModel(new DefaultComboBoxModel(v));

            // Reselect the previously selected grid and item data, then update
            // the enabled state.
            if (selectedGrid != null && selectedGrid.length() > 0)
            {
                // If nothing ends up selected, fall back to the no-name entry for both the
                // selection and the item data.
                panel.gridCombo.setSelectedItem(selectedGrid);

                // Ensure grid exists in gui and properties.
                if (panel.gridCombo.getSelectedItem() == null)
                {
                    panel.gridCombo.setSelectedItem(
                            Messages.getString("Grid_DataNoName"));
                    panel.gridCombo.setSavedItem(
                            Messages.getString("Grid_DataNoName"));
                }
            }
            else
            {
                panel.gridCombo.setSelectedItem(
                        Messages.getString("Grid_DataNoName"));
                panel.gridCombo.setSavedItem(
                        Messages.getString("Grid_DataNoName"));
            }

            // The saved item data is applied last, so it overrides the no-name item data set
            // above.
            if (itemData != null && itemData.length() > 0)
            {
                panel.gridCombo.setSavedItem(itemData);
            }

            // The enabled state depends on the new model, so it is updated after the reload.
            panel.updateEnabled();
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the panel's components and data have not
            // yet been populated.
        }
    }
}
