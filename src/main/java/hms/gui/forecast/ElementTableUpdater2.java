/*
 * Rebuilds the two-column element table of an UnselectParametersPanel from the rows the panel
 * reports when this runs. The model is first grown by appending blank rows or shrunk from the end
 * to the new length, and then every cell is overwritten.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

class ElementTableUpdater2 implements Runnable {
    final UnselectParametersPanel panel;
    private final EditableTable table;

    ElementTableUpdater2(final UnselectParametersPanel panel,
                         final EditableTable table) {
        this.panel = panel;
        this.table = table;
    }

    @Override
    public void run() {
        ResultTableModel model = (ResultTableModel) table.getModel();
        int tabRowCount = model.getRowCount();
        Object[][] data = panel.elementRows();
        int rowCount = data.length;
        // Example: with 5 table rows and 3 new rows, the last two rows are removed, index 4 and
        // then index 3. The blank placeholders added in the growing case are overwritten by the
        // loop below.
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
