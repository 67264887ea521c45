/*
 * Brings the panel's six-column zone table in line with a new set of rows after one zone's
 * parameter changed. The row for the given zone and parameter takes its current and original
 * values from the new rows. Every other row is refilled from the table's existing current and
 * original data, found by zone name and parameter text, so pending edits on other rows carry over.
 * The updating flag stays set from the start of the batch until after the repaint.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;

import java.util.List;

class ZoneRowUpdater implements Runnable {
    final DualTablePanel panel;
    private final Object[][] rows;
    private final String zone;
    private final hms.model.ModelParameter parameter;

    ZoneRowUpdater(
            final DualTablePanel panel, final Object[][] rows, final String zone, final hms.model.ModelParameter parameter) {
        this.panel = panel;
        this.rows = rows;
        this.zone = zone;
        this.parameter = parameter;
    }

    @Override
    public void run() {
        panel.zoneTable.setUpdating(true);

        EditableTableModel etm =
                (EditableTableModel) panel.zoneTable.getModel();
        // Both data sets are read before the row count changes. Later lookups go by zone name and
        // parameter text, not by position.
        Object[][] tableData = etm.getCurrentData();
        Object[][] altTableData = etm.getOriginalData();

        // add or remove rows if necessary
        int rowCountDiff = rows.length - tableData.length;
        // Example: 6 new rows against a 4-row table passes +2, and 2 new rows against 4 passes -2.
        panel.zoneTable.adjustRowCount(rowCountDiff);

        for (int i = 0; i < rows.length; i++) {
            String aZone = (String) rows[i][0];
            String aParam = (String) rows[i][1];
            boolean updateCurrentRow = false;
            // The zone name is in column 0 and the parameter display text in column 1. They are
            // matched by the name comparator and by exact string equality.
            if (DataUtil.getNameComparator().equals(aZone, zone)) {
                if (parameter.getDisplayString2(false).equals(aParam)) {
                    updateCurrentRow = true;
                }
            }
            if (updateCurrentRow) {
                // just update the current row
                etm.setValueAt((String) rows[i][0], i, 0);
                // Columns 0 through 5 come from the new row. Writing the same values as originals
                // below leaves current equal to original, so this row shows no pending edit.
                etm.setValueAt((String) rows[i][1], i, 1);
                etm.setValueAt((String) rows[i][2], i, 2);
                etm.setValueAt((String) rows[i][3], i, 3);
                etm.setValueAt((String) rows[i][4], i, 4);
                etm.setValueAt((String) rows[i][5], i, 5);
                // also update the alt table
                etm.setOriginalValue((String) rows[i][0], i, 0);
                etm.setOriginalValue((String) rows[i][1], i, 1);
                etm.setOriginalValue((String) rows[i][2], i, 2);
                etm.setOriginalValue((String) rows[i][3], i, 3);
                etm.setOriginalValue((String) rows[i][4], i, 4);
                etm.setOriginalValue((String) rows[i][5], i, 5);
            } else {
                // update using the full table
                List tData = panel.findZoneRow(tableData, (String) rows[i][0],
                        (String) rows[i][1]);
                // tData is the old current row with the same zone and parameter, and its six
                // entries fill row i.
                etm.setValueAt(tData.get(0), i, 0);
                etm.setValueAt(tData.get(1), i, 1);
                etm.setValueAt(tData.get(2), i, 2);
                etm.setValueAt(tData.get(3), i, 3);
                etm.setValueAt(tData.get(4), i, 4);
                etm.setValueAt(tData.get(5), i, 5);

                List atData = panel.findZoneRow(altTableData, (String) rows[i][0],
                        (String) rows[i][1]);
                // Originals come from a separate lookup in the original data, so a pending
                // difference on this row is preserved.
                etm.setOriginalValue(atData.get(0), i, 0);
                etm.setOriginalValue(atData.get(1), i, 1);
                etm.setOriginalValue(atData.get(2), i, 2);
                etm.setOriginalValue(atData.get(3), i, 3);
                etm.setOriginalValue(atData.get(4), i, 4);
                etm.setOriginalValue(atData.get(5), i, 5);
            }
        }
        panel.zoneTable.repaint();
        panel.zoneTable.setUpdating(false);
    }
}
