package hms.gui.basin;

import hms.model.project.ManagerListener;
import hms.model.project.Snapshot;
import hms.model.project.SnapshotManager;

/**
 * ProjectChangeListener is a ManagerListener implementation that listens
 * to changes in a SnapshotManager and refreshes a RunStartPanel.
 */
class ProjectChangeListener extends ManagerListener {
	private RunStartPanel panel;
	final RunStartPanel outer;

	/**
	 * Constructor for this class.
	 *
	 * @param p
	 *            The RunStartPanel to refresh
	 * @param sm
	 *            The SnapshotManager to observe
	 */
	public ProjectChangeListener(RunStartPanel outer, RunStartPanel p, SnapshotManager sm) {
		super(sm);
		this.outer = outer;
		panel = p;
	}

	@Override
	public void detach() {
		super.detach();
		// Once panel is null, each callback below throws a NullPointerException that it catches
		// and ignores, so notifications after detach do nothing.
		panel = null;
	}

	/**
	 * Notify this ChangeListener that an element has been added to the
	 * SnapshotManager being observed.
	 *
	 * @param element
	 *            The Snapshot that was added
	 */
	@Override
	public void onSnapshotAdded(Snapshot element) {
		try {
			// Additions, removals and changes all trigger the same refresh. The snapshot argument
			// is not used.
			panel.scheduleRefresh();
		} catch (NullPointerException npe) {
			;
		}
	}

	/**
	 * Notify this ChangeListener that an element has been removed from the
	 * SnapshotManager being observed.
	 *
	 * @param element
	 *            The Snapshot that was removed
	 */
	@Override
	public void onSnapshotRemoved(Snapshot element) {
		try {
			panel.scheduleRefresh();
		} catch (NullPointerException npe) {
			;
		}
	}

	/**
	 * Notify this ChangeListener that an element in the SnapshotManager being
	 * observed has been changed.
	 *
	 * @param element
	 *            The Snapshot that was changed
	 */
	@Override
	public void onSnapshotChanged(Snapshot element) {
		try {
			panel.scheduleRefresh();
		} catch (NullPointerException npe) {
			;
		}
	}
}
