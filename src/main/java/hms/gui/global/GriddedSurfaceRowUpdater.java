/*
 * Refreshes one subbasin's row after GriddedSimpleSurfacePanel.selectComponent queues it on the
 * event thread. Column 1 is reloaded from the surface's current value and column 2 from its grid
 * name, writing both the original and the displayed value. A null or empty grid name shows as the
 * no-name label, which applyChanges turns back into an empty name.
 */
package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.data.DataUtil;
import hms.Messages;
import hms.gui.table.EditableTableModel;

/**
  Refreshes the table row of one subbasin on the AWT event queue.
  */
class GriddedSurfaceRowUpdater implements Runnable {

    /**
     * The panel's disposed flag, basinComponent and table are read when run executes, not when the
     * task is queued.
     */
    final GriddedSimpleSurfacePanel owner;

    private final String subbasinName;

    GriddedSurfaceRowUpdater(GriddedSimpleSurfacePanel owner, String subbasinName) {

        this.owner = owner;
        this.subbasinName = subbasinName;

    }

    /**
     * Returns without change if the panel was disposed or the subbasin name no longer resolves to
     * an element.
     */
    @Override
    public void run() {

        // Don't do anything if panel is being disposed
        if (owner.disposed) {
            return;
        }

        // Find the basin element
        BasinElement2 basinElement = (BasinElement2) owner.basinComponent.getElement(subbasinName);
        if (basinElement == null)
            return;


        // Find the matching table row
        EditableTableModel model = (EditableTableModel) owner.table.getModel();
        String tName;
        int rows = model.getRowCount();
        // Rows match on column 0 with DataUtil's name comparator. Only the first match is updated.
        // The surface is cast to GriddedSimpleSurface, which throws for any other surface method.
        for (int i = 0; i < rows; i++) {
            tName = (String) model.getValueAt(i, 0);
            if (DataUtil.getNameComparator().compare(tName, subbasinName) == 0) {

                // Set value based on current method
                GriddedSimpleSurface SS =
                        (GriddedSimpleSurface) basinElement.getSurface();

                // Surface initial condition
                if (SS.getCurrentValue().isDefined()) {
                    model.setOriginalValue(SS.getCurrentValue().toString(), i, 1);
                    model.setValueAt(SS.getCurrentValue().toString(), i, 1);
                } else {
                    model.setOriginalValue(new String(), i, 1);
                    model.setValueAt(new String(), i, 1);
                }
                // An undefined initial value leaves an empty original value, but the displayed
                // cell is reset to the value's own text.
                if (((String) model.getValueAt(i, 1)).length() < 1) {
                    model.setValueAt(SS.getCurrentValue().toString(), i, 1);
                }

                // Surface grid
                if (SS.getGridName() != null
                        && SS.getGridName().length() > 0) {
                    // Unlike getRows, the name is not looked up in DataManager, so a name whose
                    // grid no longer exists is still shown as is.
                    model.setOriginalValue(SS.getGridName(), i, 2);
                    model.setValueAt(SS.getGridName(), i, 2);
                } else {
                    model.setOriginalValue(Messages.getString("Global_GriddedSimpleSurface_TableNoName"), i, 2);
                    model.setValueAt(Messages.getString("Global_GriddedSimpleSurface_TableNoName"), i, 2);
                }
                // Reached only when the cell text is still empty. The displayed value then becomes
                // the raw grid name, which may itself be null or empty.
                if (((String) model.getValueAt(i, 2)).length() < 1) {
                    model.setValueAt(SS.getGridName(), i, 2);
                }
                owner.table.repaint();
                return;
            }
        }

    }

}
