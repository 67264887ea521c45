package hms.model.project;

/**
 * Run manager observer for the analyses that depend on a run.
 */
public class RunManagerWatcher extends RunObserver {

	public RunManagerWatcher(RunManager runManager) {
		super(runManager);
	}
}
