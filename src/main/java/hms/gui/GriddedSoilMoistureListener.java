package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Soil Moisture Accounting Gridded button.
 * 
 *
 */
class GriddedSoilMoistureListener implements ActionListener {

	final MainFrame editor;
	
	/**
	 * Construct an instance of this class.
	 */
	GriddedSoilMoistureListener(MainFrame editor) {
		this.editor = editor;
	}
	
	/**
	 * On action performed.
	 * @param e The ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Opens the loss rate editor for gridded soil moisture accounting and ignores the event's
		// details.
		editor.openLossRateMethod(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT);
	}
}
