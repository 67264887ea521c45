/*
 * Refreshes one reach's row in a ChannelLossConstantPanel table from that reach's
 * ConstantChannelLoss, queued by the panel's selectComponent. It stops if the panel is disposed or
 * the reach no longer exists. Otherwise it finds the first row whose name matches under DataUtil's
 * name comparator, writes the rate and fraction text into columns 1 and 2 as both original and
 * shown values, and repaints.
 */
package hms.gui.global;

import hms.model.basin.Reach;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.data.DataUtil;

import hms.gui.table.EditableTableModel;

class ChannelLossRowUpdater implements Runnable
{

    ChannelLossRowUpdater(
        ChannelLossConstantPanel parent,
        String name
    ) {
        super();
        this.owner = parent;
	this.rowName = name;
    }

    final ChannelLossConstantPanel owner;
    private final String rowName;

    /*--------------------------------------------------*/

    public void run()
    {
	// The panel may be disposed after this task was queued.
	if (owner.disposed){
	    return;
	}

        Reach reach = (Reach) owner.basinComponent.getElement(rowName);

	// A reach that was renamed or deleted since queueing leaves the table untouched.
	if (reach == null) {
            return;
        }

	EditableTableModel model = (EditableTableModel)owner.table.getModel();

	int n_rows = model.getRowCount();

        for(int i = 0; i < n_rows; i++)
        {
	    String name = (String)model.getValueAt(i, 0);
	    int cmp = DataUtil.getNameComparator().compare(name, rowName);

            if(cmp == 0)
            {
                ConstantChannelLoss l =
		    (ConstantChannelLoss)reach.getChannelLoss();


		if (l.getLossRateInfo().isDefined()) {
		    model.setOriginalValue(l.getLossRateInfo().toString(), i,  1);
		    model.setValueAt(l.getLossRateInfo().toString(), i,  1);
                }
		else {
		    // Undefined values become empty cells, and the original value is cleared as well.
		    model.setOriginalValue(new String(),i,  1);
		    model.setValueAt(new String(), i, 1);
                }

		// An empty cell then shows the text of the loss-rate info, but only as its shown value.
		// The fraction column below works the same way.
		if (((String)model.getValueAt(i,1)).length() < 1){
		    model.setValueAt(l.getLossRateInfo().toString(),i,  1);
                }


		if (l.getLossFractionInfo().isDefined()){
		    model.setOriginalValue(l.getLossFractionInfo().toString(), i,  2);
		    model.setValueAt(l.getLossFractionInfo().toString(), i, 2);
                }
		else {
		    model.setOriginalValue(new String(),i,  2);
		    model.setValueAt(new String(), i, 2);
                }

		if (((String)model.getValueAt(i,2)).length() < 1){
		    model.setValueAt(l.getLossFractionInfo().toString(),i,  2);
                }

		owner.table.repaint();

		// Only the first matching row is refreshed.
		break;
            }
        }
    }
}
