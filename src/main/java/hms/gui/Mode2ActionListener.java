/*
 * Applies mode 2 to the selected view, checked in order. A selected map frame gets map tool 2;
 * otherwise a selected graph frame or results view gets updateResultsView(2).
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Mode2ActionListener implements ActionListener
{
	Mode2ActionListener(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void actionPerformed(ActionEvent e) {
		if (outer.isMapFrameSelected())
			outer.setMapTool(2);
		else if (outer.isGraphFrameSelected()) {
			outer.updateResultsView(2); }
		else if (outer.isResultsSelected()) {
			outer.updateResultsView(2); } }
	
} // CLASS Mode2ActionListener
