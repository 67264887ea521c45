/*
 * Rebuilds the two-column zone table of an UnselectParametersPanel from the rows the panel reports
 * when this runs. The model is grown by appending blank rows or shrunk from the end to the new
 * length, and then every cell is overwritten.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

class ZoneTableUpdater implements Runnable {
    final UnselectParametersPanel panel;
    private final EditableTable table;

    ZoneTableUpdater(final UnselectParametersPanel panel,
                     final EditableTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public void run() {
        ResultTableModel model = (ResultTableModel) table.getModel();
        int tabRowCount = model.getRowCount();
        Object[][] data = panel.zoneRows();
        int rowCount = data.length;
        // Example: 2 table rows and 4 new rows append two blank rows, which the loop below fills.
        // 4 table rows and 1 new row remove indices 3, 2 and 1 in that order.
        if (rowCount > tabRowCount) {
            int toAdd = rowCount - tabRowCount;
            Object[][] newRow;
            for (int i = 0; i < toAdd; i++) {
                newRow = new Object[1][2];
                newRow[0][0] = "";
                newRow[0][1] = "";
                model.addRow(newRow);
            }
        } else if (rowCount < tabRowCount) {
            int toRemove = tabRowCount - rowCount;
            for (int i = 0; i < toRemove; i++) {
                model.removeRow(model.getRowCount() - 1);
            }
        }
        for (int i = 0; i < rowCount; i++) {
            model.setValueAt(data[i][0], i, 0);
            model.setValueAt(data[i][1], i, 1);
        }
    }
}
