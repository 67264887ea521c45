/*
 * Refreshes one row of a canopy table dialog from the gridded canopy of a named basin element, and
 * is meant to run later as a Runnable. It returns at once if the dialog has been disposed or the
 * element can't be found. Otherwise it scans column 0 of the table model for the first row whose
 * name matches under DataUtil's name comparator. It then writes the dimension, capacity grid, crop
 * grid and uptake method label into columns 1 to 4, setting each cell's original value as well as
 * its shown value, repaints and stops.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.canopy.PlantUptake;
import hms.model.basin.canopy.PlantUptakeMethod;
import hms.model.data.DataUtil;

class CanopyRowUpdater2
    implements Runnable
{
    /**
     * Name used twice: to look up the basin element and to find the matching table row.
     */
    private final String rowName;

    CanopyRowUpdater2(
        CanopyTableDialog parent,
        String rowName
    ) {
        super();
        this.panel = parent;
        this.rowName = rowName;
    }

    /**
     * Dialog whose disposed flag, basinComponent and table are all read by run.
     */
    final CanopyTableDialog panel;

    /*-------------------------------------------------*/

    public void run()
    {
        // The dialog may be disposed between queueing this task and running it, so stop before
        // touching its table.
        if(panel.disposed == true)
        {
            return;
        }

        // A null result (the element was renamed or removed after queueing) skips the update
        // entirely. A non-null element must be a BasinElement2, or the cast throws.
        BasinElement2 e = (BasinElement2) panel.basinComponent.getElement(rowName);

        if(e != null)
        {

            EditableTableModel model = (EditableTableModel) panel.table.getModel();

            int rowCount = model.getRowCount();

            for(int i = 0; i < rowCount; i++)
            {
                String name = (String)model.getValueAt(i, 0);

                // Rows are matched with the shared name comparator rather than equals, so a row
                // counts as a match whenever that comparator returns 0.
                int cmp = DataUtil.getNameComparator().compare(name, rowName);

                if(cmp == 0)
                {
                    // The element's canopy must be a GriddedCanopy or this cast throws. Each
                    // column below follows the same pattern: set the original value, then the
                    // shown value.
                    GriddedCanopy canopy = (GriddedCanopy)e.getCanopy();
                    /*----------------------------------*/
                    if (canopy.getDimension().isDefined()) {
                        model.setOriginalValue(canopy.getDimension().toString(), i, 1);
                        model.setValueAt(canopy.getDimension().toString(), i, 1);
                    }
                    else {
                        // An undefined dimension is shown as an empty cell, with an empty original
                        // value.
                        model.setOriginalValue(new String(),i, 1);
                        model.setValueAt(new String(),i, 1);
                    }
                    // If the cell is still empty, only the shown value is replaced with the
                    // dimension's text. The original value set above is left as it is.
                    if (((String)model.getValueAt(i,1)).length() < 1) {
                        model.setValueAt(canopy.getDimension().toString(),i, 1);
                    }
                    /*----------------------------------*/
                    if (canopy.getCapacityGrid() != null && canopy.getCapacityGrid().length() > 0) {
                        model.setOriginalValue(canopy.getCapacityGrid(), i, 2);
                        model.setValueAt(canopy.getCapacityGrid(), i, 2);
                    }
                    else {
                        model.setOriginalValue(Messages.getString("Global_GriddedSimpleCanopy_TableNoName"),i, 2);
                        model.setValueAt(Messages.getString("Global_GriddedSimpleCanopy_TableNoName"),i, 2);
                    }
                    if (((String)model.getValueAt(i,2)).length() < 1) {
                        model.setValueAt(canopy.getCapacityGrid(),i, 2);
                    }
                    /*----------------------------------*/
                    if (canopy.getCropGrid() != null && canopy.getCropGrid().length() > 0) {
                        model.setOriginalValue(canopy.getCropGrid(), i, 3);
                        model.setValueAt(canopy.getCropGrid(), i, 3);
                    }
                    else {
                        model.setOriginalValue(Messages.getString("Global_GriddedSimpleCanopy_TableNoName"),i, 3);
                        model.setValueAt(Messages.getString("Global_GriddedSimpleCanopy_TableNoName"),i, 3);
                    }
                    if (((String)model.getValueAt(i,3)).length() < 1) {
                        model.setValueAt(canopy.getCropGrid(),i, 3);
                    }
                    /*----------------------------------*/
                    PlantUptake pu = canopy.getUptake();
                    // Maps the uptake method to a label: DEFAULT_TENSION_FACTOR gives the tension
                    // label, SIMPLE gives the simple label, and any other method gives the none
                    // label. Here the shown value is set before the original value.
                    if(pu.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR))
                    {
                        model.setValueAt(Messages.getString("Global_GriddedSimpleCanopy_Uptake_Tension"), i, 4);
                        model.setOriginalValue(Messages.getString("Global_GriddedSimpleCanopy_Uptake_Tension"), i, 4);
                    }
                    else if(pu.getMethod().equals(PlantUptakeMethod.SIMPLE))
                    {
                        model.setValueAt(Messages.getString("Global_GriddedSimpleCanopy_Uptake_Simple"), i, 4);
                        model.setOriginalValue(Messages.getString("Global_GriddedSimpleCanopy_Uptake_Simple"), i, 4);
                    }
                    else
                    {
                        model.setValueAt(Messages.getString("Global_GriddedSimpleCanopy_Uptake_None"), i, 4);
                        model.setOriginalValue(Messages.getString("Global_GriddedSimpleCanopy_Uptake_None"), i, 4);
                    }
                    /*----------------------------------*/
                    panel.table.repaint();

                    // Only the first matching row is refreshed.
                    break;

                }
            }

         }
    }

}
