/*
 * When Apply is pressed, applies pending edits in both the table and graph views of a paired
 * chooser dialog, then redraws both.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserApplyListener implements ActionListener
{
	final PairedChooserDialog dialog;
	
	ChooserApplyListener(PairedChooserDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.tableView.applyChanges();
		dialog.graphView.applyChanges();
		dialog.tableView.refresh();
		dialog.graphView.refresh();
	}
}
