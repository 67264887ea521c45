/*
 * Runnable that copies one named reach's Muskingum K, X and step count into the matching row of a
 * MuskingumTablePanel table. For each cell it sets both the original value and the displayed
 * value. MuskingumTablePanel.selectComponent queues it with SwingUtilities.invokeLater, so it runs
 * later on the event dispatch thread, when the panel may already be disposed.
 */
package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.gui.table.IntervalValue;
import hms.model.basin.Reach;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.data.DataUtil;

class MuskingumRowUpdater implements Runnable
{
    final MuskingumTablePanel outer;
    private final String reach;
    
    MuskingumRowUpdater(final MuskingumTablePanel outer, String reach)
    {
        this.outer = outer;
        this.reach = reach;
    }
    
    @Override
    public void run()
    {
        // The panel can be disposed between queueing and running; in that case nothing is touched.
        if(outer.disposed)
            return;
        
        Reach reachElement = (Reach)outer.basinComponent.getElement(reach);
        if(reachElement == null)    // No element with this name
            return;
        // This panel can show data for Reaches only
        EditableTableModel mdl = (EditableTableModel)outer.table.getModel();
        int count = mdl.getRowCount();
        // Rows are matched with DataUtil's name comparator rather than equals, and the break below
        // stops after the first match, so duplicate names update only the first row.
        for(int i = 0; i < count; i++)
        {
            String rowName = (String)mdl.getValueAt(i, 0);
            if(DataUtil.getNameComparator().compare(rowName, reach) == 0)
            {
                    // Populate the GUI with the data
                MuskingumRoute rtg = (MuskingumRoute)reachElement.getRouter();
                // An undefined K gives an empty cell, the same thing getRows puts in that column
                // when the table is built.
                if(rtg.getKValue().isDefined())
                {
                    mdl.setOriginalValue(rtg.getKValue().toString(), i, 1);
                    mdl.setValueAt(rtg.getKValue().toString(), i, 1);
                }
                else
                {
                    mdl.setOriginalValue(new String(), i, 1);
                    mdl.setValueAt(new String(), i, 1);
                }
                // If the cell is still empty, an empty string is stored so the displayed text
                // stays empty.
                if(((String)mdl.getValueAt(i, 1)).length() < 1)
                    mdl.setValueAt(new String(), i, 1);
                if(rtg.getXValue().isDefined())
                {
                    mdl.setOriginalValue(rtg.getXValue().toString(), i, 2);
                    mdl.setValueAt(rtg.getXValue().toString(), i, 2);
                }
                else
                {
                    mdl.setOriginalValue(new String(), i, 2);
                    mdl.setValueAt(new String(), i, 2);
                }
                if(((String)mdl.getValueAt(i, 2)).length() < 1)
                    mdl.setValueAt(new String(), i, 2);
                // Steps default to 1 and take the router's value only when it is defined and above
                // 1; for example, a stored 0 or 1 shows as 1 and a stored 4 shows as 4.
                int steps = 1;
                if(rtg.getStepsValue().isDefined() && rtg.getStepsValue().getIntValue() > 1)
                    steps = rtg.getStepsValue().getIntValue();
                mdl.setOriginalValue(new IntervalValue(steps), i, 3);
                mdl.setValueAt(new IntervalValue(steps), i, 3);
                outer.table.repaint();
                break;
            }
        }
    }
}
