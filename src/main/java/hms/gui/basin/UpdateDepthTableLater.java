/*
 * Queued by PointsPanel.refresh with a copy of the analysis items; resizes the table to the item
 * count, writes each element name as both the original and the current value of column 1, then
 * appends a spare row.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;
import hms.model.project.analysis.DepthAreaElement;

import java.util.List;

class UpdateDepthTableLater
        implements Runnable {
    final PointsPanel panel;
    private final List rows;

    UpdateDepthTableLater(PointsPanel panel, List rows) {
        this.panel= panel;
        this.rows = rows;
    }

    public void run() {
        if (panel.closed) {
            return;
        }
        EditableTableModel model = (EditableTableModel)
                panel.table.getModel();
        // look for change in row count
        int rowSize = model.getRowCount();
        int listSize = rows.size();
        if (rowSize < listSize) {
            panel.table.addRows(listSize - rowSize);
        }
        else if (rowSize > listSize) {
            panel.table.removeRows(rowSize - listSize);
        }
        // One more row is added after the loop, so the table ends with one row more than there are
        // items, e.g. 3 items give 4 rows.
        int dataSize = rows.size();
        for (int i = 0; i < dataSize; i++) {
            DepthAreaElement element =
                    (DepthAreaElement)rows.get(i);
            model.setOriginalValue(element.getName(), i, 1);
            model.setValueAt(element.getName(), i, 1);
        }
        // one more row below the data
        panel.table.addRows(1);
    }
}
