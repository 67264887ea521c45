/*
 * On any action, saves every tab first and then asks the icon manager to start the compute. The
 * compute starts only when compute after apply is enabled.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */ class ResetListener2 implements ActionListener {

	final ComponentEditor editor;

	ResetListener2(ComponentEditor comp) {
		editor = comp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.saveAllTabs();
		editor.iconManager.startCompute();
	}
}
