/*
 * Rebuilds the editor's canopy tabs. It releases and removes any existing CanopyPanelBase tabs,
 * then adds fresh tabs at the index returned by countSubbasinTabs.
 */
package hms.gui;

import hms.gui.basin.CanopyPanelBase;
import hms.gui.basin.ElementPanel;
import hms.model.basin.BasinElement2;

import java.awt.Component;

import javax.swing.JScrollPane;

/* package */ class CompTabRefresher implements Runnable {

	final ComponentEditor editor;

	CompTabRefresher(ComponentEditor ed) {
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
			if (p instanceof CanopyPanelBase) {
				p.release();
				editor.tabs.remove(ii);
				// Stopping at the first match avoids working with shifted indices. The second pass
				// recounts the tabs and removes at most one more, so at most two are removed.
				break;
			}
		}
		numTabs = editor.tabs.getTabCount();
		for (int ii = 0; ii < numTabs; ii++) {
			Component c = editor.tabs.getComponentAt(ii);
			ElementPanel p = (ElementPanel) ((JScrollPane) c).getViewport().getComponent(0);
			if (p instanceof CanopyPanelBase) {
				p.release();
				editor.tabs.remove(ii);
				break;
			}
		}
		int index = editor.countSubbasinTabs();
		editor.addCanopyTabs((BasinElement2) editor.element, editor.network, index);
		return;
	}
}
