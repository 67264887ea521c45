/*
 * Copies a range adjustment's type display string and parameter text into the matching row of the
 * DualTablePanel's zone or element table, as a Runnable. Zone adjustments fill columns 2 and 3 of
 * the zone table; otherwise element adjustments fill columns 3 and 4 of the element table.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;
import hms.model.forecast.RangeAdjustment;

class ZoneRowUpdateTask implements Runnable
{
    final DualTablePanel panel;
    private final RangeAdjustment adjustment;

    ZoneRowUpdateTask(DualTablePanel panel, RangeAdjustment adj)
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

                // The first row whose name matches under the name comparator and whose method text
                // equals the parameter display string is updated; if none matches, nothing
                // changes.
                if (DataUtil.getNameComparator().equals(name, adjustment.getName()) &&
                    (method.compareTo(adjustment.getParameter().getDisplayString2(false)) == 0))
                {
                    String type = adjustment.getAdjustmentType().getDisplayString();
                    String text = adjustment.getParameter().getText();

                    m.setValueAt(type, row, 2);
                    // Each cell also gets the same text as its original value, so current and
                    // original agree after the refresh.
                    m.setOriginalValue(type, row, 2);

                    m.setValueAt(text, row, 3);
                    m.setOriginalValue(text, row, 3);
                    return;
                }
            }

            return;
        }

        if (adjustment.isElement())
        {
            m = (EditableTableModel)panel.elementTable.getModel();
            int nRows = m.getRowCount();

            for (int row = 0; row < nRows; ++row)
            {
                // In the element table the name is read from column 0 here, while the method is
                // read from column 2.
                String name   = (String)m.getValueAt(row, 0);
                String method = (String)m.getValueAt(row, 2);

                if (DataUtil.getNameComparator().equals(name, adjustment.getName()) &&
                    (method.compareTo(adjustment.getParameter().getDisplayString2(false)) == 0))
                {
                    String type = adjustment.getAdjustmentType().getDisplayString();
                    String text = adjustment.getParameter().getText();

                    m.setValueAt(type, row, 3);
                    m.setOriginalValue(type, row, 3);

                    m.setValueAt(text, row, 4);
                    m.setOriginalValue(text, row, 4);
                    return;
                }
            }

            return;
        }
    }
}
