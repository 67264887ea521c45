/*
 * Rebuilds the editor's loss tabs. It releases and removes any existing AbstractBasinPanel tabs,
 * then adds fresh tabs at the index returned by countSubbasinAllTabs.
 */
package hms.gui;

import hms.gui.basin.AbstractBasinPanel;
import hms.gui.basin.ElementPanel;
import hms.model.basin.BasinElement2;

import java.awt.Component;

import javax.swing.JScrollPane;

/* package */ class LossTabRefresher implements Runnable {

	final ComponentEditor editor;

	LossTabRefresher(ComponentEditor ed) {
		editor = ed;
	}

	@Override
	public void run() {
		int numTabs = editor.tabs.getTabCount();
		for (int ii = 0; ii < numTabs; ii++) {
			Component c = editor.tabs.getComponentAt(ii);
			// Every tab must be a JScrollPane whose first viewport child is an ElementPanel, or
			// these casts throw ClassCastException.
			ElementPanel p = (ElementPanel) ((JScrollPane) c).getViewport().getComponent(0);
			if (p instanceof AbstractBasinPanel) {
				p.release();
				editor.tabs.remove(ii);
				// Stopping at the first match avoids working with shifted indices. The second pass
				// recounts the tabs and removes at most one more.
				break;
			}
		}
		numTabs = editor.tabs.getTabCount();
		for (int ii = 0; ii < numTabs; ii++) {
			Component c = editor.tabs.getComponentAt(ii);
			ElementPanel p = (ElementPanel) ((JScrollPane) c).getViewport().getComponent(0);
			if (p instanceof AbstractBasinPanel) {
				p.release();
				editor.tabs.remove(ii);
				break;
			}
		}
		int index = editor.countSubbasinAllTabs();
		editor.addLossTabs((BasinElement2) editor.element, editor.network, index);
	}
}
