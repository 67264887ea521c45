package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to start option 2 of new item menus.
 * @see hms.gui.MainFrame#openMethodDialog
 */
class SecondOptionListener implements ActionListener {

	final MainFrame editor;
	
	/**
	 * Constructt an instance of teh listener
	 */
	SecondOptionListener(MainFrame editor) {
		this.editor = editor;
	}
	
	/**
	 * On action performed.
	 * @param e The action event to handle.
	 */
	public void actionPerformed(ActionEvent e) {
		// Always asks the method dialog for option 2, whatever the event carries.
		editor.openMethodDialog(2);
	}
}
