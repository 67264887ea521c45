/*
 * Refreshes the icon manager's icon whenever project data changes. After unregister the manager is
 * null, and the resulting NullPointerException is swallowed, so late events do nothing.
 */
package hms.gui;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

/* package */ class ComputeIconListener extends DataSubscriber {

	final ComputeIconManager owner;

	private ComputeIconManager manager;

	public ComputeIconListener(ComputeIconManager comp, ComputeIconManager man) {
		owner = comp;
		manager = man;
	}

	@Override
	public void unregister() {
		super.unregister();
		manager = null;
	}

	@Override
	public void onProjectChanged(ComputeRun compute,
			@SuppressWarnings("rawtypes") Class cls) {
		try {
			manager.refreshIcon();
		} catch (NullPointerException ignored) {
		}
	}
}
