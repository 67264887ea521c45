package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.PercolationLoss;
import hms.model.data.DataUtil;

class ReachRefreshTask implements Runnable
{
	final PercolationChannelLossEditor editor;
	//
	private final String reachName;
	//
	ReachRefreshTask(PercolationChannelLossEditor editor, String reachName)
	{
		this.editor = editor;
		this.reachName = reachName;
	}
	//
	public void run()
	{
		// The task may run after the editor has closed, in which case it does nothing.
		if (editor.disposed)
		{
			return;
		}
		Reach reach = (Reach)editor.basinComponent.findElement(reachName);
		if (reach != null)
		{
			EditableTableModel model = (EditableTableModel)editor.table.getModel();
			int rowCount = model.getRowCount();
			for (int i = 0; i < rowCount; i++)
			{
				String name = (String)model.getValueAt(i, 0);
				if (DataUtil.getNameComparator().compare(name, reachName) == 0)
				{
					PercolationLoss channelLoss = (PercolationLoss)reach.getChannelLoss();
					if (channelLoss.getRateSpec().isDefined())
					{
						// The original value is set before the current value, so the refreshed
						// cell does not show as an unsaved edit.
						model.setOriginalValue(channelLoss.getRateSpec().toString(), i, 1);
						model.setValueAt(channelLoss.getRateSpec().toString(), i, 1);
					}
					else
					{
						model.setOriginalValue(new String(), i, 1);
						model.setValueAt(new String(), i, 1);
					}
					String val = (String)model.getValueAt(i, 1);
					// If the rate has no value, the cell is filled with the rate's toString text.
					// The original value is set to the same text, so the cell does not show as changed.
					if (val.length() < 1)
					{
						model.setOriginalValue(channelLoss.getRateSpec().toString(), i, 1);
						model.setValueAt(channelLoss.getRateSpec().toString(), i, 1);
					}
					editor.table.repaint();
					break;
				}
			}
		}
	}
}
