/*
 * Copies a range adjustment's current value into the matching row of one of the panel's two
 * tables, as a Runnable. A zone adjustment goes to column 4 of the zone table; otherwise an
 * element adjustment goes to column 5 of the element table.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;
import hms.model.forecast.RangeAdjustment;

class ElementRowUpdateTask implements Runnable
{
    final DualTablePanel panel;
    private final RangeAdjustment adjustment;

    ElementRowUpdateTask(DualTablePanel panel, RangeAdjustment adj)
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

                // A row matches when its name equals the adjustment name under the shared name
                // comparator and its method text equals the parameter's display string exactly;
                // only the first match is updated.
                if (DataUtil.getNameComparator().equals(name, adjustment.getName()) &&
                    (method.compareTo(adjustment.getParameter().getDisplayString2(false)) == 0))
                {
                    String value = adjustment.getValue().toString();

                    m.setValueAt(value, row, 4);
                    // The same text is also stored as the original value, so the cell's current
                    // and original values agree.
                    m.setOriginalValue(value, row, 4);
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
                String name   = (String)m.getValueAt(row, 1);
                String method = (String)m.getValueAt(row, 2);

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
    }
}
