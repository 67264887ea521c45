/*
 * A button listener that closes the editor with true on any action event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */ class EditorEnabler implements ActionListener {

	final ComponentEditor editor;

	EditorEnabler(ComponentEditor comp) {
		editor = comp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.close(true);
	}
}
