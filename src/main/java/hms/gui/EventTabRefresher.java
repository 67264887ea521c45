package hms.gui;

import hms.gui.basin.BasinElementBasePanel;
import hms.gui.basin.ElementPanel;
import hms.model.basin.Reach;

import java.awt.Component;

import javax.swing.JScrollPane;

/* package */ class EventTabRefresher implements Runnable {

	final ComponentEditor editor;

	EventTabRefresher(ComponentEditor ed) {
		editor = ed;
	}

	@Override
	public void run() {
		int numTabs = editor.tabs.getTabCount();
		// Releases and removes only the first BasinElementBasePanel tab (the channel-loss tab), then
		// stops, because removal shifts the later indices. Every tab must be a JScrollPane whose view is an ElementPanel.
		for (int ii = 0; ii < numTabs; ii++) {
			Component c = editor.tabs.getComponentAt(ii);
			ElementPanel p = (ElementPanel) ((JScrollPane) c).getViewport().getComponent(0);
			if (p instanceof BasinElementBasePanel) {
				p.release();
				editor.tabs.remove(ii);
				break;
			}
		}
		int index = editor.countReachRouteTabs();
		editor.addChannelLossTabs((Reach) editor.element, editor.network, index);
	}
}
