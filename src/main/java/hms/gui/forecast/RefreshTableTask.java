package hms.gui.forecast;

import hms.gui.table.EditableTableModel;

/**
 * Refresh the table, setting the values and the original values
 * of the value columns from the panel's rows.
 *
 */
class RefreshTableTask implements Runnable {
  final SoilStore panel;
  RefreshTableTask(SoilStore panel) {
    this.panel = panel;
  }
  @Override
  public void run() {

    EditableTableModel tableModel =
        (EditableTableModel)panel.table.getModel();

    Object[][] data = panel.getRows();

    int rows = tableModel.getRowCount();
    // Assumes getRows returns at least as many rows as the table model has, in the same order.
    for (int i=0; i<rows; i++) {
      // Set current value:
      tableModel.setValueAt(data[i][2],i,2);
      // Setting the original value right after the value makes each refreshed cell read as
      // unmodified.
      tableModel.setOriginalValue(data[i][2],i,2);

      // Set initial:
      tableModel.setValueAt(data[i][3],i,3);
      tableModel.setOriginalValue(data[i][3],i,3);

      // Set new value
      tableModel.setValueAt(data[i][4],i,4);
      tableModel.setOriginalValue(data[i][4],i,4);
    }
  }
}
