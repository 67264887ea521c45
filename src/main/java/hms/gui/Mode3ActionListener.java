/*
 * Sets map tool 3 when a map frame is selected; with any other view the action does nothing.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Mode3ActionListener implements ActionListener
{
	Mode3ActionListener(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void actionPerformed(ActionEvent e) {
		if (outer.isMapFrameSelected())
			outer.setMapTool(3); }
	
} // CLASS Mode3ActionListener
