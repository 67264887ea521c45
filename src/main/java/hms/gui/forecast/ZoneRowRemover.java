/*
 * Removes from the panel's zone table the first row whose zone name in column 0 matches under the
 * name comparator and whose parameter text in column 1 equals the parameter's display string. It
 * does this by changing the table model directly when run.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;

class ZoneRowRemover implements Runnable {
    final DualTablePanel panel;
    private final String zone;
    private final hms.model.ModelParameter parameter;

    ZoneRowRemover(
            final DualTablePanel panel, final String zone, final hms.model.ModelParameter parameter) {
        this.panel = panel;
        this.zone = zone;
        this.parameter = parameter;
    }

    @Override
    public void run() {
        EditableTableModel etm =
                (EditableTableModel) panel.zoneTable.getModel();
        int rowCount = etm.getRowCount();
        // Stays -1 when no row matches, leaving the table unchanged. The break means only the
        // first matching row is removed.
        int target = -1;
        for (int i = 0; i < rowCount; i++) {
            String aZone = (String) etm.getValueAt(i, 0);
            String aParam = (String) etm.getValueAt(i, 1);
            if (DataUtil.getNameComparator().equals(aZone, zone)) {
                if (aParam.compareTo(parameter.getDisplayString2(false)) == 0) {
                    target = i;
                    break;
                }
            }
        }
        if (target >= 0) {
            etm.removeRow(target);
        }
    }
}
