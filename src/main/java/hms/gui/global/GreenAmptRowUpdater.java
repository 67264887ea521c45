/*
 * Refreshes one subbasin's row of the gridded Green and Ampt table from its current loss rate, as
 * a Runnable meant to run later on the Swing event thread. It reads the owning editor's disposed
 * flag, basin and table directly, locates the row whose first column names the subbasin, and
 * rewrites the five grid-name columns: initial content, maximum content, suction, conductivity and
 * impervious area. Each blank or null grid name is shown as the no-name label.
 */
package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.GriddedGreenAmpt;
import hms.model.data.DataUtil;

/**
 * Helper class to invoke deferred row updates to a specific element row in the Gridded GreenAmpt Parameter Panel. <p>
 *
 */
class GreenAmptRowUpdater implements Runnable {
  final GriddedGreenAmptEditor owner;
  private final String subbasinName;

  GreenAmptRowUpdater(GriddedGreenAmptEditor anOwner, String name) {
    owner = anOwner;
    subbasinName = name;
  }

  @Override
  public void run() {
    // Because the update is deferred, the editor may already be disposed when it runs; then the
    // row is left as is.
    if (owner.disposed) {
      return;
    }

    BasinElement2 element = (BasinElement2) owner.basinComponent.getElement(subbasinName);
    // A subbasin removed before the task ran has no row to refresh.
    if (element == null) {
      return;
    }

    EditableTableModel model = (EditableTableModel) owner.table.getModel();
    int rows = model.getRowCount();

    for (int row = 0; row < rows; row++) {
      String elementName = (String) model.getValueAt(row, 0);

      // Names are matched with the data name comparator rather than equals, and only the first
      // matching row is rewritten before returning.
      if (DataUtil.getNameComparator().compare(elementName, subbasinName) == 0) {
        GriddedGreenAmpt gridAmpt = (GriddedGreenAmpt) element.getLossRate();

        // Each column gets the same treatment: the grid name goes into both the original and the
        // displayed value, or the no-name label does when the name is null or empty.
        if ((gridAmpt.getInitialContentGridName() != null) && (gridAmpt.getInitialContentGridName().length() > 0)) {
          model.setOriginalValue(gridAmpt.getInitialContentGridName(), row, 1);
          model.setValueAt(gridAmpt.getInitialContentGridName(), row, 1);
        } else {
          model.setOriginalValue(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 1);
          model.setValueAt(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 1);
        }

        if ((gridAmpt.getMaximumContentGridName() != null) && (gridAmpt.getMaximumContentGridName().length() > 0)) {
          model.setOriginalValue(gridAmpt.getMaximumContentGridName(), row, 2);
          model.setValueAt(gridAmpt.getMaximumContentGridName(), row, 2);
        } else {
          model.setOriginalValue(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 2);
          model.setValueAt(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 2);
        }

        if ((gridAmpt.getSuctionGridName() != null) && (gridAmpt.getSuctionGridName().length() > 0)) {
          model.setOriginalValue(gridAmpt.getSuctionGridName(), row, 3);
          model.setValueAt(gridAmpt.getSuctionGridName(), row, 3);
        } else {
          model.setOriginalValue(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 3);
          model.setValueAt(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 3);
        }

        if ((gridAmpt.getConductivityGridName() != null) && (gridAmpt.getConductivityGridName().length() > 0)) {
          model.setOriginalValue(gridAmpt.getConductivityGridName(), row, 4);
          model.setValueAt(gridAmpt.getConductivityGridName(), row, 4);
        } else {
          model.setOriginalValue(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 4);
          model.setValueAt(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 4);
        }

        if ((gridAmpt.getImperviousGridName() != null) && (gridAmpt.getImperviousGridName().length() > 0)) {
          model.setOriginalValue(gridAmpt.getImperviousGridName(), row, 5);
          model.setValueAt(gridAmpt.getImperviousGridName(), row, 5);
        } else {
          model.setOriginalValue(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 5);
          model.setValueAt(hms.Messages.getString("Global_GriddedGreenAmpt_TableNoName"), row, 5);
        }
        // Repainting shows the new cell text without waiting for another table event.
        owner.table.repaint();
        return; // All done!
      }
    }
  }
}
