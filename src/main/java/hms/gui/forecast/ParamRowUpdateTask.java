/*
 * Writes a range adjustment's current value into the matching row of the DualTablePanel, as a
 * Runnable. A zone adjustment updates column 5 of the zone table; otherwise an element adjustment
 * updates column 6 of the element table, each one column right of the cell ElementRowUpdateTask
 * writes.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;
import hms.model.forecast.RangeAdjustment;

class ParamRowUpdateTask implements Runnable
{
    final DualTablePanel panel;
    private final RangeAdjustment adjustment;

    ParamRowUpdateTask(DualTablePanel panel, RangeAdjustment adj)
    {
        this.panel = panel;
        adjustment = adj;
    }

    public void run()
    {
        EditableTableModel m = null;

        if (adjustment.isZone())
        {
            m = (EditableTableModel)panel.zoneTable.getModel();
            int nRows = m.getRowCount();

            for (int row = 0; row < nRows; ++row)
            {
                String name   = (String)m.getValueAt(row, 0);
                String method = (String)m.getValueAt(row, 1);

                // Zone rows are keyed by the name in column 0, compared with the shared name
                // comparator, and the method text in column 1, which must equal the parameter
                // display string exactly; the loop stops at the first match.
                if (DataUtil.getNameComparator().equals(name, adjustment.getName()) &&
                    (method.compareTo(adjustment.getParameter().getDisplayString2(false)) == 0))
                {
                    String value = adjustment.getValue().toString();

                    m.setValueAt(value, row, 5);
                    m.setOriginalValue(value, row, 5);
                    return;
                }
            }

            return;
        }

        // Reached only when the adjustment is not a zone; one that is neither changes nothing.
        if (adjustment.isElement())
        {
            m = (EditableTableModel)panel.elementTable.getModel();
            int nRows = m.getRowCount();

            for (int row = 0; row < nRows; ++row)
            {
                String name   = (String)m.getValueAt(row, 1);
                String method = (String)m.getValueAt(row, 2);

                if (DataUtil.getNameComparator().equals(name, adjustment.getName()) &&
                    (method.compareTo(adjustment.getParameter().getDisplayString2(false)) == 0))
                {
                    String value = adjustment.getValue().toString();

                    m.setValueAt(value, row, 6);
                    m.setOriginalValue(value, row, 6);
                    return;
                }
            }

            return;
        }
    }
}
