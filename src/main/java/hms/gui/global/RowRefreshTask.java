/*
 * Reloads one row of a GriddedLossRatePanel from its subbasin's current loss-rate config; the
 * panel's selectComponent queues it to run on the Swing event thread. run looks up the subbasin by
 * name in the basin model and finds the first table row whose column 0 matches that name. It then
 * writes columns 1 to 8 as both original and current values and repaints the table. It reads the
 * panel's suspended flag, basin and table directly, so it depends on the panel's nine-column
 * layout.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.GriddedDeficitConstantConfig;
import hms.model.data.DataUtil;

import java.util.Comparator;

class RowRefreshTask implements Runnable {
    /**
     * The panel whose table is refreshed; its suspended flag, basin model and table are read when
     * the task runs.
     */
    final GriddedLossRatePanel panel;
    /**
     * Used both to find the subbasin in the basin model and to match column 0 of each row.
     */
    private final String subbasinName;

    RowRefreshTask(GriddedLossRatePanel panel, String subbasinName) {
        this.panel = panel;
        this.subbasinName = subbasinName;
    }

    @Override
    public void run() {
        // Checked again at run time because the panel may have entered a suspended section, such
        // as applyChanges, after the task was queued.
        if (this.panel.suspended) {
            return;
        }
        BasinElement2 subbasin = (BasinElement2)this.panel.basin.getModel().findElement(this.subbasinName);
        // A name that no longer resolves to an element leaves the table untouched.
        if (subbasin == null) {
            return;
        }
        // Rows are read from the model the panel's table holds when the task runs, which
        // reloadTable may have rebuilt since the task was queued.
        EditableTableModel model = (EditableTableModel)this.panel.table.getModel();
        int rows = model.getRowCount();
        int i = 0;
        while (i < rows) {
            String candidate = (String)model.getValueAt(i, 0);
            // Rows are compared by the name comparator; only the first matching row is refreshed
            // before returning, and with no match nothing changes.
            Comparator comparator = DataUtil.getNameComparator();
            if (comparator.compare (candidate, this.subbasinName) == 0) {
                GriddedDeficitConstantConfig dcConfig = (GriddedDeficitConstantConfig)subbasin.getLossRate();
                // Empty or null grid names become the no-grid label. Unlike getRows, no lookup
                // checks that the named grid exists, so a configured name is shown even when no
                // grid of that type has it.
                if (dcConfig.getInitialDeficitGrid() == null || dcConfig.getInitialDeficitGrid().length() <= 0) {
                    // The original value and the current value receive the same text, so both
                    // agree once the refresh is done.
                    model.setOriginalValue (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 1);
                    model.setValueAt (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 1);
                } else {
                    model.setOriginalValue (dcConfig.getInitialDeficitGrid(), i, 1);
                    model.setValueAt (dcConfig.getInitialDeficitGrid(), i, 1);
                }
                if (((String)model.getValueAt (i, 1)).length() < 1) {
                    model.setValueAt (dcConfig.getInitialDeficitGrid(), i, 1);
                }
                if (dcConfig.getMaximumDeficitGrid() == null || dcConfig.getMaximumDeficitGrid().length() <= 0) {
                    model.setOriginalValue (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 2);
                    model.setValueAt (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 2);
                } else {
                    model.setOriginalValue (dcConfig.getMaximumDeficitGrid(), i, 2);
                    model.setValueAt (dcConfig.getMaximumDeficitGrid(), i, 2);
                }
                if (((String)model.getValueAt (i, 2)).length() < 1) {
                    model.setValueAt (dcConfig.getMaximumDeficitGrid(), i, 2);
                }
                if (dcConfig.getConstantRateGrid() == null || dcConfig.getConstantRateGrid().length() <= 0) {
                    model.setOriginalValue (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 3);
                    model.setValueAt (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 3);
                } else {
                    model.setOriginalValue (dcConfig.getConstantRateGrid(), i, 3);
                    model.setValueAt (dcConfig.getConstantRateGrid(), i, 3);
                }
                if (((String)model.getValueAt (i, 3)).length() < 1) {
                    model.setValueAt (dcConfig.getConstantRateGrid(), i, 3);
                }
                if (dcConfig.getImperviousAreaGrid() == null || dcConfig.getImperviousAreaGrid().length() <= 0) {
                    model.setOriginalValue (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 4);
                    model.setValueAt (Messages.getString ("Global_GriddedDefCon_TableNoName"), i, 4);
                } else {
                    model.setOriginalValue (dcConfig.getImperviousAreaGrid(), i, 4);
                    model.setValueAt (dcConfig.getImperviousAreaGrid(), i, 4);
                }
                if (((String)model.getValueAt (i, 4)).length() < 1) {
                    model.setValueAt (dcConfig.getImperviousAreaGrid(), i, 4);
                }
                // Defined scales show their toString text and undefined ones an empty cell, as in
                // getRows.
                if (dcConfig.getInitialDeficitScale().isDefined()) {
                    model.setOriginalValue (dcConfig.getInitialDeficitScale().toString(), i, 5);
                    model.setValueAt (dcConfig.getInitialDeficitScale().toString(), i, 5);
                } else {
                    model.setOriginalValue (new String(), i, 5);
                    model.setValueAt (new String(), i, 5);
                }
                if (((String)model.getValueAt (i, 5)).length() < 1) {
                    model.setValueAt (dcConfig.getInitialDeficitScale().toString(), i, 5);
                }
                if (dcConfig.getMaximumDeficitScale().isDefined()) {
                    model.setOriginalValue (dcConfig.getMaximumDeficitScale().toString(), i, 6);
                    model.setValueAt (dcConfig.getMaximumDeficitScale().toString(), i, 6);
                } else {
                    model.setOriginalValue (new String(), i, 6);
                    model.setValueAt (new String(), i, 6);
                }
                if (((String)model.getValueAt (i, 6)).length() < 1) {
                    model.setValueAt (dcConfig.getMaximumDeficitScale().toString(), i, 6);
                }
                if (dcConfig.getPercolationRateScale().isDefined()) {
                    model.setOriginalValue (dcConfig.getPercolationRateScale().toString(), i, 7);
                    model.setValueAt (dcConfig.getPercolationRateScale().toString(), i, 7);
                } else {
                    model.setOriginalValue (new String(), i, 7);
                    model.setValueAt (new String(), i, 7);
                }
                if (((String)model.getValueAt (i, 7)).length() < 1) {
                    model.setValueAt (dcConfig.getPercolationRateScale().toString(), i, 7);
                }
                if (dcConfig.getImperviousAreaScale().isDefined()) {
                    model.setOriginalValue (dcConfig.getImperviousAreaScale().toString(), i, 8);
                    model.setValueAt (dcConfig.getImperviousAreaScale().toString(), i, 8);
                } else {
                    model.setOriginalValue (new String(), i, 8);
                    model.setValueAt (new String(), i, 8);
                }
                if (((String)model.getValueAt (i, 8)).length() < 1) {
                    model.setValueAt (dcConfig.getImperviousAreaScale().toString(), i, 8);
                }
                // The table is repainted once, after all eight cells of the matched row are
                // written.
                this.panel.table.repaint();
                return;
            }
            ++i;
        }
    }
}
