/*
 * Posted task that resizes the owner's table to match getTableData and copies the first two
 * columns into the model as both the current and original values. It then redraws the table and
 * reports whether the pattern is valid as the save state.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;

class TableRefreshTask implements Runnable {

    final PairedDataPanel panel;

    TableRefreshTask(PairedDataPanel v) {
        panel = v;
    }

    @Override
    public void run() {

        if (panel.closed) {
            return;
        }

        int rows = panel.table.getRowCount();
        Object[][] data = panel.getTableData();
        int len = data.length;

        // Row count is matched first; e.g. a 5-row table with 3 data rows loses 2 rows, while one
        // with 2 rows gains 1.
        if (rows < len) {
            panel.table.addRows(len - rows);
        } else if (rows > len) {
            panel.table.removeRows(rows - len);
        }

        EditableTableModel model =
                (EditableTableModel)panel.table.getModel();

        for (int r = 0; r < len; r++) {
            model.setValueAt(data[r][0], r, 0);
            model.setValueAt(data[r][1], r, 1);
            // Recording each loaded value as the original makes freshly loaded data count as
            // unedited.
            model.setOriginalValue(data[r][0], r, 0);
            model.setOriginalValue(data[r][1], r, 1);
        }

        panel.table.refreshView();
        panel.fireSaveState(panel.pattern.isValid());

    }

}
