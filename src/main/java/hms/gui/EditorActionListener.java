/*
 * Action listener that forwards every event to closeDialog on its builder's dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener
{
	final ErosionMethodDialogBuilder parent;
	
	EditorActionListener(ErosionMethodDialogBuilder parent)
	{
		this.parent = parent;
	}
	
    public void actionPerformed(ActionEvent e)
    {
        parent.dialog.closeDialog(e);
    }
}
