/*
 * Hides and then disposes the window held in the owning PrintPanel's owner field when the listened
 * control fires.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener
{
	final PrintPanel owner;
	
	DialogCloseListener(final PrintPanel owner)
	{
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e)
	{
		owner.owner.setVisible(false);
		owner.owner.dispose();
	}
}
