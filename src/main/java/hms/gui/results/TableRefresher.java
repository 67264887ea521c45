package hms.gui.results;

import hms.gui.table.ResultTableModel;

/**
 * Runnable that reloads the table rows. Each row must hold at least five values, since columns 0
 * to 4 are copied.
 */
class TableRefresher implements Runnable {
    final GlobalSummaryPanel panel;

    TableRefresher(GlobalSummaryPanel summary) {
        panel = summary;
    }

    @Override
    public void run() {
        // Get the table's titles
        String[] titles = panel.createColumnNames();
        panel.table.setColumnNames(titles);
        // Get the rows to fill the table
        Object[][] values = panel.createTableData();
        // Get sizes
        int newSize = values.length;
        int oldSize = panel.table.getRowCount();
        // Grow or shrink the table to hold the new rows
        if (newSize > oldSize) {
            // Grow
            panel.table.addRows(newSize - oldSize);
        } else if (newSize < oldSize) {
            // Shrink
            panel.table.removeRows(oldSize - newSize);
        }
        // Set the new values
        ResultTableModel model = (ResultTableModel) panel.table.getModel();
        for (int i = 0; i < newSize; i++) {
            model.setValueAt(values[i][0], i, 0);
            model.setValueAt(values[i][1], i, 1);
            model.setValueAt(values[i][2], i, 2);
            model.setValueAt(values[i][3], i, 3);
            model.setValueAt(values[i][4], i, 4);
        }
    }
}
