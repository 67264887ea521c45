package hms.model.project;

import hms.model.ModelObserver;

/**
 * Observer of the run manager. It registers with the manager on construction; the manager calls
 * the callbacks when runs are added, renamed or removed and when the active run changes. Every
 * callback is empty, so subclasses override only the ones they need.
 */
public class RunObserver extends ModelObserver {

	public RunObserver(RunManager runManager) {
		super(runManager);
	}

	public void runAdded(Run run) {}
	public void runRenamed(String oldName, String newName) {}
	public void runRemoved(String name) {}
	public void activeRunChanged(Run run, boolean interactive) {}
	public void activeRunReselected(Run run, boolean interactive) {}
	public void runDeactivated(Run run) {}
}
