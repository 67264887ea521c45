package hms.model.project;

/**
 * Run manager observer that takes the run list changes as onRunAdded, onRunRemoved and
 * onRunRenamed.
 */
public class RunManagerListener extends RunObserver {

	public RunManagerListener(RunManager runManager) {
		super(runManager);
	}

	public void runAdded(Run run) {
		onRunAdded(run);
	}

	public void runRenamed(String oldName, String newName) {
		onRunRenamed(oldName, newName);
	}

	public void runRemoved(String name) {
		onRunRemoved(name);
	}

	public void onRunAdded(Run run) {}
	public void onRunRemoved(String runName) {}
	public void onRunRenamed(String oldName, String newName) {}
}
