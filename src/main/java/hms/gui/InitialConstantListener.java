package hms.gui;

import hms.model.basin.lossrate.LossRateMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start loss rate method event listener.
 * @see hms.gui.MainFrame#openLossRateMethod
 * 
 */
class InitialConstantListener implements ActionListener {

	final MainFrame editor;
	
	/**
	 * Construct an instance of this class.
	 */
	InitialConstantListener(MainFrame editor) {
		this.editor = editor;
	}
	
	/**
	 * On action performed.
	 * @param e The ActionEvent we are handling.
	 */
	public void actionPerformed(ActionEvent e) {
		// Opens the loss rate editor for the initial constant method and ignores the event's
		// details.
		editor.openLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
	}
}
