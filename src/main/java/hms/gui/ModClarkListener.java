package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Start new transform method of tye ModClark.
 * @see hms.gui.MainFrame#openTransformMethod
 */
class ModClarkListener implements ActionListener {

	final MainFrame editor;
	
	/**
	 * Construct an instance of this class.
	 */
	ModClarkListener(MainFrame editor) {
		this.editor = editor;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Opens the transform editor for ModClark and ignores the event's details.
		editor.openTransformMethod(TransformMethod.MOD_CLARK);
	}
}
