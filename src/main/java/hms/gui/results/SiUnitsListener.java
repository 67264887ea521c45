package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the SI units radio button. Turns US units off when selected.
 */
class SiUnitsListener implements ActionListener {
	final SummaryPanel2 summaryPanel;


	/**
	 * Listen for the radio buttons.
	 */
	SiUnitsListener(SummaryPanel2 summaryPanel){
		this.summaryPanel = summaryPanel;
	}


	/**
	 * Switch the summary to SI units.
	 */
	public void actionPerformed(ActionEvent e) {
		// Only clears the US flag; any redraw is left to setUsUnits.
		summaryPanel.setUsUnits(false);
	}
}
