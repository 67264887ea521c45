/*
 * When fired, sets the main frame's map tool to 5, but does nothing unless a map frame is
 * selected.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Step5ActionListener implements ActionListener
{
	final MainFrame owner;
		
	Step5ActionListener(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e)
	{
		if(owner.isMapFrameSelected())
		{
			owner.setMapTool(5);
		}
	}
}
