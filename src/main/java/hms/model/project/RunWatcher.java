package hms.model.project;

import hec.heclib.util.HecTime;

/**
 * Observer of one run for the analyses that depend on it: a change of the run is passed on as
 * timeWindowChanged, and a finished compute as runUpdated.
 */
public class RunWatcher extends NameListenerBase {

	public RunWatcher(Run run) {
		super(run);
	}

	public void onTimeChanged(HecTime time) {
		timeWindowChanged(time);
	}

	public void onComputed() {
		runUpdated();
	}

	public void timeWindowChanged(HecTime time) {}
	public void runUpdated() {}
}
