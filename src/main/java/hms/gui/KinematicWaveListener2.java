package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to start new Kinematic Wave.
 * @see hms.gui.MainFrame#openTransformMethod
 */
class KinematicWaveListener2 implements ActionListener {

	final MainFrame editor;
	
	/**
	 * Construct an instance of this class.
	 */
	KinematicWaveListener2(MainFrame editor) {
		this.editor = editor;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Opens the transform editor for kinematic wave and ignores the event's details.
		editor.openTransformMethod(TransformMethod.KINEMATIC_WAVE);
	}
}
