/*
 * Runnable that copies one named reach's StraddleStaggerRouting lag and span into the matching row
 * of a StraddleStaggerTablePanel table, setting both the original value and the displayed value of
 * columns 1 and 2. It is queued on the event dispatch thread. It does nothing if the panel is
 * already disposed or if no element has the given name.
 */
package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.StraddleStaggerRouting;
import hms.model.data.DataUtil;

class StraddleStaggerRowUpdater implements Runnable
{
    final StraddleStaggerTablePanel outer;
    private final String reach;
    
    StraddleStaggerRowUpdater(final StraddleStaggerTablePanel outer, String reach)
    {
        this.outer = outer;
        this.reach = reach;
    }
    
    @Override
    public void run()
    {
        if(outer.disposed)
            return;
        
        Reach reachElement = (Reach)outer.basinComponent.getElement(reach);
        if(reachElement == null)    // No element with this name
            return;
        // This panel can show data for Reaches only
        EditableTableModel mdl = (EditableTableModel)outer.table.getModel();
        int count = mdl.getRowCount();
        // Rows are matched with DataUtil's name comparator, and the break stops after the first
        // match, so only that row is updated.
        for(int i = 0; i < count; i++)
        {
            String rowName = (String)mdl.getValueAt(i, 0);
            if(DataUtil.getNameComparator().compare(rowName, reach) == 0)
            {
                    // Populate the GUI with the data
                StraddleStaggerRouting rtg = (StraddleStaggerRouting)reachElement.getRouter();
                // A defined lag is written as its text, and an undefined lag first empties the
                // cell.
                if(rtg.getLagValue().isDefined())
                {
                    mdl.setOriginalValue(rtg.getLagValue().toString(), i, 1);
                    mdl.setValueAt(rtg.getLagValue().toString(), i, 1);
                }
                else
                {
                    mdl.setOriginalValue(new String(), i, 1);
                    mdl.setValueAt(new String(), i, 1);
                }
                // When the cell is empty after that step, only the displayed value (not the
                // original value) is set to the lag's toString. This covers an undefined lag as
                // well as a defined lag whose text is empty.
                if(((String)mdl.getValueAt(i, 1)).length() < 1)
                    mdl.setValueAt(rtg.getLagValue().toString(), i, 1);
                if(rtg.getSpanValue().isDefined())
                {
                    mdl.setOriginalValue(rtg.getSpanValue().toString(), i, 2);
                    mdl.setValueAt(rtg.getSpanValue().toString(), i, 2);
                }
                else
                {
                    mdl.setOriginalValue(new String(), i, 2);
                    mdl.setValueAt(new String(), i, 2);
                }
                // The span gets the same fallback in column 2: an empty cell receives the span's
                // toString as its displayed value only.
                if(((String)mdl.getValueAt(i, 2)).length() < 1)
                    mdl.setValueAt(rtg.getSpanValue().toString(), i, 2);
                outer.table.repaint();
                break;
            }
        }
    }
}
