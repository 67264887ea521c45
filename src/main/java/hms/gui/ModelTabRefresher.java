package hms.gui;

import hms.gui.basin.ElementPanel;
import hms.gui.basin.BasinTypedPanel;
import hms.model.basin.Reach;

import java.awt.Component;

import javax.swing.JScrollPane;

/* package */ class ModelTabRefresher implements Runnable {

	final ComponentEditor editor;

	ModelTabRefresher(ComponentEditor ed) {
		editor = ed;
	}

	@Override
	public void run() {
		int numTabs = editor.tabs.getTabCount();
		// Releases and removes only the first BasinTypedPanel tab (the sediment tab), then stops, because removal
		// shifts the later indices. Every tab must be a JScrollPane whose view is an ElementPanel.
		for (int ii = 0; ii < numTabs; ii++) {
			Component c = editor.tabs.getComponentAt(ii);
			ElementPanel p = (ElementPanel) ((JScrollPane) c).getViewport().getComponent(0);
			if (p instanceof BasinTypedPanel) {
				p.release();
				editor.tabs.remove(ii);
				break;
			}
		}
		int index = editor.countReachAllTabs();
		editor.addReachSedimentTabs((Reach) editor.element, editor.network, index);
	}
}
