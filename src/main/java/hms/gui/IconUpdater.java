/*
 * When run, sets the editor's apply button icon to the one captured at construction.
 */
package hms.gui;

import javax.swing.Icon;

/* package */ class IconUpdater implements Runnable {

	final ComponentEditor editor;

	private final Icon icon;

	IconUpdater(ComponentEditor ed, Icon img) {
		editor = ed;
		icon = img;
	}

	@Override
	public void run() {
		editor.applyButton.setIcon(icon);
	}
}
