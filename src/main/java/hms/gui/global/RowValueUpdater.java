/*
 * Refreshes, on the Swing event thread, the one table row of a ConstantMonthlyEditor that belongs
 * to a named basin element, copying that element's twelve monthly-constant baseflow rates into
 * columns 1 to 12. ConstantMonthlyEditor.selectComponent creates it with the element name and
 * queues it through SwingUtilities.invokeLater, so it runs after that call returns. It reads the
 * owner's disposed flag, basinComponent and table directly. It changes nothing when the owner is
 * disposed, when the name has no element, or when no row carries that name.
 */
package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;

// Refreshes the table row of one basin element from its baseflow values
class RowValueUpdater implements Runnable
{
    final ConstantMonthlyEditor owner;
    private final String name;

    /**
     * The same name is used twice: to fetch the element from the owner's basinComponent, and to
     * find the matching row by its column-0 text.
     */
    RowValueUpdater(ConstantMonthlyEditor owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run()
    {
        String basinName;

        // The task runs some time after it was queued, so the owner may have been disposed in
        // between; in that case the table is left untouched.
        if (this.owner.disposed)
        {
            return;
        }

        BasinElement2 basinElement = (BasinElement2) this.owner.basinComponent.getElement(name);
        // A name with no element in the basin ends the task with no change and no repaint.
        if (basinElement != null)
        {
            EditableTableModel dtm = ((EditableTableModel) this.owner.table.getModel());
            int rowCount = dtm.getRowCount();
            MonthlyConstantBaseflow mcb;
            // Rows are scanned in display order, which getRows may have sorted, so the row index
            // is found by name rather than assumed.
            for (int i = 0; i < rowCount; i++)
            {
                basinName = (String) dtm.getValueAt(i, 0);
                // Only the first row whose column-0 text compares equal under DataUtil's name
                // comparator is refreshed; the return after the repaint stops the scan there.
                if (DataUtil.getNameComparator().compare(basinName, name) == 0)
                {
                    // The cast assumes, as getRows and applyChanges do, that the element's
                    // baseflow is a MonthlyConstantBaseflow.
                    mcb = (MonthlyConstantBaseflow) basinElement.getBaseflow();

                    // Month index m goes to column m + 1, e.g. month 0 to column 1 and month 11 to
                    // column 12, as in getRows and applyChanges. A defined rate writes the same
                    // text as both the model's original value and its current value. An undefined
                    // rate writes an empty string to both.
                    if (mcb.getMonthlyRate(0).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(0).toString(), i, 1);
                        dtm.setValueAt(mcb.getMonthlyRate(0).toString(), i, 1);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 1);
                        dtm.setValueAt(new String(), i, 1);
                    }
                    // When the cell is empty after that step, which happens for every undefined
                    // rate, the rate's own toString text is written as the current value while the
                    // original value stays empty. The same three steps repeat below for each of
                    // the twelve months.
                    if (((String) dtm.getValueAt(i, 1)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(0).toString(), i, 1);
                    }

                    if (mcb.getMonthlyRate(1).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(1).toString(), i, 2);
                        dtm.setValueAt(mcb.getMonthlyRate(1).toString(), i, 2);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 2);
                        dtm.setValueAt(new String(), i, 2);
                    }
                    if (((String) dtm.getValueAt(i, 2)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(1).toString(), i, 2);
                    }

                    if (mcb.getMonthlyRate(2).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(2).toString(), i, 3);
                        dtm.setValueAt(mcb.getMonthlyRate(2).toString(), i, 3);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 3);
                        dtm.setValueAt(new String(), i, 3);
                    }
                    if (((String) dtm.getValueAt(i, 3)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(2).toString(), i, 3);
                    }

                    if (mcb.getMonthlyRate(3).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(3).toString(), i, 4);
                        dtm.setValueAt(mcb.getMonthlyRate(3).toString(), i, 4);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 4);
                        dtm.setValueAt(new String(), i, 4);
                    }
                    if (((String) dtm.getValueAt(i, 4)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(3).toString(), i, 4);
                    }

                    if (mcb.getMonthlyRate(4).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(4).toString(), i, 5);
                        dtm.setValueAt(mcb.getMonthlyRate(4).toString(), i, 5);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 5);
                        dtm.setValueAt(new String(), i, 5);
                    }
                    if (((String) dtm.getValueAt(i, 5)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(4).toString(), i, 5);
                    }

                    if (mcb.getMonthlyRate(5).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(5).toString(), i, 6);
                        dtm.setValueAt(mcb.getMonthlyRate(5).toString(), i, 6);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 6);
                        dtm.setValueAt(new String(), i, 6);
                    }
                    if (((String) dtm.getValueAt(i, 6)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(5).toString(), i, 6);
                    }

                    if (mcb.getMonthlyRate(6).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(6).toString(), i, 7);
                        dtm.setValueAt(mcb.getMonthlyRate(6).toString(), i, 7);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 7);
                        dtm.setValueAt(new String(), i, 7);
                    }
                    if (((String) dtm.getValueAt(i, 7)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(6).toString(), i, 7);
                    }

                    if (mcb.getMonthlyRate(7).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(7).toString(), i, 8);
                        dtm.setValueAt(mcb.getMonthlyRate(7).toString(), i, 8);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 8);
                        dtm.setValueAt(new String(), i, 8);
                    }
                    if (((String) dtm.getValueAt(i, 8)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(7).toString(), i, 8);
                    }

                    if (mcb.getMonthlyRate(8).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(8).toString(), i, 9);
                        dtm.setValueAt(mcb.getMonthlyRate(8).toString(), i, 9);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 9);
                        dtm.setValueAt(new String(), i, 9);
                    }
                    if (((String) dtm.getValueAt(i, 9)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(8).toString(), i, 9);
                    }

                    if (mcb.getMonthlyRate(9).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(9).toString(), i, 10);
                        dtm.setValueAt(mcb.getMonthlyRate(9).toString(), i, 10);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 10);
                        dtm.setValueAt(new String(), i, 10);
                    }
                    if (((String) dtm.getValueAt(i, 10)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(9).toString(), i, 10);
                    }

                    if (mcb.getMonthlyRate(10).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(10).toString(), i, 11);
                        dtm.setValueAt(mcb.getMonthlyRate(10).toString(), i, 11);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 11);
                        dtm.setValueAt(new String(), i, 11);
                    }
                    if (((String) dtm.getValueAt(i, 11)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(10).toString(), i, 11);
                    }

                    if (mcb.getMonthlyRate(11).isDefined())
                    {
                        dtm.setOriginalValue(mcb.getMonthlyRate(11).toString(), i, 12);
                        dtm.setValueAt(mcb.getMonthlyRate(11).toString(), i, 12);
                    }
                    else
                    {
                        dtm.setOriginalValue(new String(), i, 12);
                        dtm.setValueAt(new String(), i, 12);
                    }
                    if (((String) dtm.getValueAt(i, 12)).length() < 1)
                    {
                        dtm.setValueAt(mcb.getMonthlyRate(11).toString(), i, 12);
                    }

                    // One repaint covers all twelve cells, and returning here means any later row
                    // with the same name is not refreshed.
                    this.owner.table.repaint();
                    return;
                }
            }
        }
    }
}
