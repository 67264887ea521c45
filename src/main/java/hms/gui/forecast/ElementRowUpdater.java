/*
 * Brings the panel's seven-column element table in line with a new set of rows after one element's
 * parameter changed. The row for the given element and parameter takes both its current and
 * original values from the new rows. Every other row is refilled from the table's existing current
 * and original data, found by element name and parameter text, so pending edits on those rows
 * carry over. The table's updating flag is set for the whole batch and cleared after the repaint.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;

import java.util.List;

class ElementRowUpdater implements Runnable {
    final DualTablePanel panel;
    private final Object[][] rows;
    private final String element;
    private final hms.model.ModelParameter parameter;

    ElementRowUpdater(
            final DualTablePanel panel, final Object[][] rows, final String element, final hms.model.ModelParameter parameter) {
        this.panel = panel;
        this.rows = rows;
        this.element = element;
        this.parameter = parameter;
    }

    @Override
    public void run() {
        panel.elementTable.setUpdating(true);

        EditableTableModel etm =
                (EditableTableModel) panel.elementTable.getModel();
        // Both data sets are fetched before the row count changes. The lookups below find rows by
        // element name and parameter text, not by position, because positions may shift.
        Object[][] tableData = etm.getCurrentData();
        Object[][] altTableData = etm.getOriginalData();

        // add or remove rows if necessary
        int rowCountDiff = rows.length - tableData.length;
        panel.elementTable.adjustRowCount(rowCountDiff);

        for (int i = 0; i < rows.length; i++) {
            String anElem = (String) rows[i][1];
            String aParam = (String) rows[i][2];
            boolean updateCurrentRow = false;
            // The element name sits in column 1 and the parameter display text in column 2. They
            // are matched by the name comparator and by exact string equality respectively.
            if (DataUtil.getNameComparator().equals(anElem, element)) {
                if (parameter.getDisplayString2(false).equals(aParam)) {
                    updateCurrentRow = true;
                }
            }
            // Only the matching row is taken from the new rows.
            if (updateCurrentRow) {
                // just update the current row
                etm.setValueAt((String) rows[i][0], i, 0);
                // Columns 0 through 6 come from the new row. Because the same values are also
                // written as the original values below, current equals original afterwards and
                // this row shows no pending edit.
                etm.setValueAt((String) rows[i][1], i, 1);
                etm.setValueAt((String) rows[i][2], i, 2);
                etm.setValueAt((String) rows[i][3], i, 3);
                etm.setValueAt((String) rows[i][4], i, 4);
                etm.setValueAt((String) rows[i][5], i, 5);
                etm.setValueAt((String) rows[i][6], i, 6);
                // also update the alt table
                etm.setOriginalValue((String) rows[i][0], i, 0);
                etm.setOriginalValue((String) rows[i][1], i, 1);
                etm.setOriginalValue((String) rows[i][2], i, 2);
                etm.setOriginalValue((String) rows[i][3], i, 3);
                etm.setOriginalValue((String) rows[i][4], i, 4);
                etm.setOriginalValue((String) rows[i][5], i, 5);
                etm.setOriginalValue((String) rows[i][6], i, 6);
            } else {
                // update using the full table
                List tData = panel.findElementRow(tableData, (String) rows[i][1],
                        (String) rows[i][2]);
                // tData is the old current row with the same element and parameter, and its seven
                // entries fill row i at its new position.
                etm.setValueAt(tData.get(0), i, 0);
                etm.setValueAt(tData.get(1), i, 1);
                etm.setValueAt(tData.get(2), i, 2);
                etm.setValueAt(tData.get(3), i, 3);
                etm.setValueAt(tData.get(4), i, 4);
                etm.setValueAt(tData.get(5), i, 5);
                etm.setValueAt(tData.get(6), i, 6);

                // The original values come from a separate lookup in the original data, so any
                // difference between current and original on this row survives the refresh.
                List atData = panel.findElementRow(altTableData, (String) rows[i][1],
                        (String) rows[i][2]);
                etm.setOriginalValue(atData.get(0), i, 0);
                etm.setOriginalValue(atData.get(1), i, 1);
                etm.setOriginalValue(atData.get(2), i, 2);
                etm.setOriginalValue(atData.get(3), i, 3);
                etm.setOriginalValue(atData.get(4), i, 4);
                etm.setOriginalValue(atData.get(5), i, 5);
                etm.setOriginalValue(atData.get(6), i, 6);
            }
        }
        panel.elementTable.repaint();
        panel.elementTable.setUpdating(false);
    }
}
