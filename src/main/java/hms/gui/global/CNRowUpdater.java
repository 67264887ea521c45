/*
 * Refreshes one subbasin's row of the gridded curve number table from its current loss rate, as a
 * Runnable that GriddedCNPanel.selectComponent queues on the Swing event thread. It reads the
 * panel's disposed flag, basin and table directly, finds the row whose name column matches, then
 * rewrites the grid, ratio and factor cells.
 */
package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.GriddedScsLossRate;
import hms.model.data.DataUtil;

/**
 * Helper class to invoke deferred row updates to a specific element row in the
 * Gridded CN Parameter Panel. <p>
 */
class CNRowUpdater implements Runnable {
  final GriddedCNPanel owner;
  private final String subbasinName;

  CNRowUpdater(GriddedCNPanel anOwner, String name) {
    owner = anOwner;
    subbasinName = name;
  }

  @Override
  public void run() {
    // The task runs later than it was queued, so a panel closed in between is left alone.
    if (owner.disposed) {
      return;
    }

    BasinElement2 element = (BasinElement2) owner.basinComponent.getElement(subbasinName);
    // The subbasin may have been removed before the task ran; then nothing is updated.
    if (element == null) {
      return;
    }

    EditableTableModel model = (EditableTableModel) owner.table.getModel();
    int rows = model.getRowCount();

    for (int row = 0; row < rows; row++) {
      String elementName = (String) model.getValueAt(row, 0);

      // Only the first row whose name matches under the data name comparator is updated, and the
      // method returns right after it.
      if (DataUtil.getNameComparator().compare(elementName, subbasinName) == 0) {
        GriddedScsLossRate gridSCS = (GriddedScsLossRate) element.getLossRate();

        if ((gridSCS.getCurveNumberGrid() != null) && (gridSCS.getCurveNumberGrid().length() > 0)) {
          // A null or empty grid name is shown as the no-name label instead, the same way getRows
          // fills the column.
          model.setOriginalValue(gridSCS.getCurveNumberGrid(), row, 1);
          model.setValueAt(gridSCS.getCurveNumberGrid(), row, 1);
        } else {
          model.setOriginalValue(hms.Messages.getString("Global_GriddedCN_TableNoName"), row, 1);
          model.setValueAt(hms.Messages.getString("Global_GriddedCN_TableNoName"), row, 1);
        }
        if (((String) model.getValueAt(row, 1)).length() < 1) {
          model.setValueAt(gridSCS.getCurveNumberGrid(), row, 1);
        }

        if (gridSCS.getInitialAbstractionRatio().getValue().isDefined()) {
          model.setOriginalValue(gridSCS.getInitialAbstractionRatio().toString(), row, 2);
          model.setValueAt(gridSCS.getInitialAbstractionRatio().toString(), row, 2);
        } else {
          model.setOriginalValue(new String(), row, 2);
          model.setValueAt(new String(), row, 2);
        }
        // An undefined ratio leaves the cell empty, so this writes the ratio's own text into the
        // displayed value while the original value stays empty.
        if (((String) model.getValueAt(row, 2)).length() < 1) {
          model.setValueAt(gridSCS.getInitialAbstractionRatio().toString(), row, 2);
        }
        
        if (gridSCS.getScaleFactor().getValue().isDefined()) {
          model.setOriginalValue(gridSCS.getScaleFactor().toString(), row, 3);
          model.setValueAt(gridSCS.getScaleFactor().toString(), row, 3);
        } else {
          model.setOriginalValue(new String(), row, 3);
          model.setValueAt(new String(), row, 3);
        }
        if (((String) model.getValueAt(row, 3)).length() < 1) {
          model.setValueAt(gridSCS.getScaleFactor().toString(), row, 3);
        }

        owner.table.repaint();
        return; // All done!
      }
    }
  }
}
