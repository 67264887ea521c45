package hms.gui.results;

import hec.heclib.util.HecDouble;
import hms.Messages;
import hms.ParameterValue;
import hms.analysis.BaseRecord;
import hms.analysis.BasinElement;
import hms.gui.table.ResultTableModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;

/**
 * Runnable that refreshes the table row whose first column matches this area name, using the
 * project's name comparator. Nothing happens if no row matches.
 */
class AreaRowUpdater implements Runnable {
    final GlobalSummaryPanel panel;
    private final String name;

    AreaRowUpdater(GlobalSummaryPanel summary, String label) {
        panel = summary;
        name = label;
    }

    @Override
    public void run() {
        // Find the row for this area name and update its values
        int row = -1;
        for (int i = 0; i < panel.table.getRowCount(); i++) {
            String testName = (String) panel.table.getValueAt(i, 0);
            boolean same = DataUtil.getNameComparator().equals(testName, name);
            if (same) {
                row = i;
                break;
            }
        }
        // A row update queued before the summary closed finds its run let go and does nothing.
        if (row >= 0 && panel.project != null) {
            // Set the cell values.
            Object valObj = null;
            // The element is assumed to exist; a null result throws below.
            BasinElement area = DataManager.getRunManager().findElement(panel.project.getName(), name, false);
            BaseRecord summary = new BaseRecord();
            area.fillSummary(summary);
            ResultTableModel model = (ResultTableModel) panel.table.getModel();
            ParameterValue paramVal = new ParameterValue();
            // Check to see if this is a subbasin with no area
            if (summary.avgValue.equals(new HecDouble(-3.4028234663852886E38))) {
                model.setValueAt(Messages.getString("GlobalSum_NoArea"), row, 1);
            } else {
                paramVal.setValue(summary.avgValue);
                model.setValueAt(paramVal.toString(), row, 1);
            }
            paramVal.setValue(summary.value);
            model.setValueAt(paramVal.toString(), row, 2);
            // Set the time
            String time = DataUtil.formatTime(summary.time, false);
            model.setValueAt(time, row, 3);
            // Set the extreme value
            if (panel.usUnits) {
                if (summary.maxValue.isDefined()) {
                    paramVal.setValue(summary.maxValue);
                    model.setValueAt(paramVal.toString(), row, 4);
                } else {
                    // This is not available for all types.
                    model.setValueAt(Messages.getString("ElementSum_NotApplicable"), row, 4);
                }
            } else {
                paramVal.setValue(summary.minValue);
                model.setValueAt(paramVal.toString(), row, 4);
            }
        }
    }
}
