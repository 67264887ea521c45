/*
 * Resyncs the subbasin table with freshly built data. It first grows or shrinks the row count to
 * match, then writes both columns of each row as the current value and also as the original value.
 * Nothing runs once the panel is closed.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;

class TableRefresher2 implements Runnable {
    final SubbasinGagePanel panel;

    TableRefresher2(SubbasinGagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        } else {
            final int rowCount = panel.table.getRowCount();
            final Object[][] data = panel.buildTableData();
            // For example, 3 rows and 5 gages add 2 rows, 5 rows and 3 gages remove 2, and equal
            // counts change nothing.
            if (rowCount < data.length) {
                panel.table.addRows(data.length - rowCount);
            } else if (rowCount > data.length) {
                panel.table.removeRows(rowCount - data.length);
            }
            final EditableTableModel dtm = (EditableTableModel) panel.table.getModel();
            for (int i = 0; i < data.length; ++i) {
                dtm.setValueAt(data[i][0], i, 0);
                dtm.setValueAt(data[i][1], i, 1);
                dtm.setOriginalValue(data[i][0], i, 0);
                dtm.setOriginalValue(data[i][1], i, 1);
            }
        }
    }
}
