/*
 * Sets map tool 6 when a map frame is selected; with any other view the action does nothing.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Mode6ActionListener implements ActionListener
{
	Mode6ActionListener(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void actionPerformed(ActionEvent e) {
		if (outer.isMapFrameSelected())
			outer.setMapTool(6); }
	
} // CLASS Mode6ActionListener
