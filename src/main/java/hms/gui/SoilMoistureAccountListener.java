package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start loss rate method event listener.
 * @see hms.gui.MainFrame#openLossRateMethod
 */
class SoilMoistureAccountListener implements ActionListener {

	final MainFrame editor;
	
	/**
	 * Construct an instance of this class.
	 */
	SoilMoistureAccountListener(MainFrame editor) {
		this.editor = editor;
	}
	
	/**
	 * Event Handler.
	 * @param e The ActionEvent to handle.
	 */
	public void actionPerformed(ActionEvent e) {
		// Opens the loss rate editor for soil moisture accounting and ignores the event's details.
		editor.openLossRateMethod(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
	}
}
