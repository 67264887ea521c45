package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event listener for start new loss rate method events.
 * @see hms.gui.MainFrame#openLossRateMethod
 * 
 */
class ScsLossListener implements ActionListener {

	final MainFrame editor;
	
	/**
	 * Construct an instance of this class.
	 */
	ScsLossListener(MainFrame editor) {
		this.editor = editor;
	}
	
	/**
	 * On action performed.
	 * @param e The ActionEvent we are handling.
	 */
	public void actionPerformed(ActionEvent e) {
		// Opens the loss rate editor for the SCS loss method and ignores the event's details.
		editor.openLossRateMethod(LossRateMethod.SCS_LOSS);
	}
}
