/*
 * Tracks the progress of a job with an outer and an inner stage and broadcasts it to registered
 * ProgressListener objects. Each stage counts completed steps against a total and reports the
 * count as a percentage. Every second-stage step or reset also sets the first stage back to zero,
 * so the first stage restarts inside each second-stage step. Listeners are copied under a lock
 * before each notification, and dispose detaches them all and drops the model.
 */
package hms.model.project;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentSettings {

	private ProjectSettings2 model = null;
	private int stageCount;
	private int[] stageTotals;
	private int[] stageProgress;

	private List listeners;

	public ComponentSettings(int stages) {

		// The stage count is clamped to the range 1 to 2, so 0 becomes 1 and 5 becomes 2.
		stages = Math.max(1, stages);
		stages = Math.min(2, stages);

		stageCount = stages;
		stageTotals = new int[stages];
		stageProgress = new int[stages];

		listeners = new ArrayList();
	}

	public void dispose() {
		// The loop walks a snapshot because detach calls removeListener, which changes the live
		// list during the loop.
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			ProgressListener pl = (ProgressListener)(it.next());
			pl.detach();
		}
		synchronized (listeners) {
			listeners.clear();
		}
		model = null;
	}

	public void addListener(ProgressListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}
	
	public void removeListener(ProgressListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	public void setModel(ProjectSettings2 pm) {
		model = pm;
	}

	public ProjectSettings2 getModel() {
		return model;
	}

	/**
	 * This only calls cancel on the model, and only when a model is set;
	 * ProgressListener.requestUpdate arrives here.
	 */
	public void updateModel() {
		if (model != null)
			model.cancel();
	}

	public void setFirstStageTotal(int iter) {
		stageTotals[0] = iter;
		resetFirstStage();

	}

	public void setSecondStageTotal(int iter) {
		stageTotals[1] = iter;
		resetSecondStage();
	}

	public void incrementFirstStage() {
		stageProgress[0]++;
		notifyFirstStageProgress(percentage(stageProgress[0], stageTotals[0]));
	}

	public void incrementSecondStage() {
		stageProgress[1]++;
		notifySecondStageProgress(percentage(stageProgress[1], stageTotals[1]));
		// The first stage is zeroed after each second-stage step, so its percentage restarts for
		// the next outer step.
		resetFirstStage();
	}

	public void finishFirstStage() {
		notifyFirstStageFinished();
		resetFirstStage();
	}

	public void finishSecondStage() {
		notifySecondStageFinished();
		resetSecondStage();
	}

	public void setFirstStageActive(boolean active) {
		if (active) {
			notifyFirstStageProgress(100);
		}
		notifyFirstStageActive(active);
	}

	public void setSecondStageActive(boolean active) {
		if (active) {
			notifySecondStageProgress(100);
			// Activating the second stage also activates the first, so both report 100 before
			// their active notices; deactivating touches only the second stage.
			setFirstStageActive(active);
		}
		notifySecondStageActive(active);
	}

	private void resetFirstStage() {
		stageProgress[0] = 0;
		notifyFirstStageProgress(0);
	}

	public void resetSecondStage() {
		stageProgress[1] = 0;
		notifySecondStageProgress(0);
		resetFirstStage();
	}

	/**
	 * Integer division truncates, so 3 of 8 gives 300 / 8 = 37. A total of 0 or less gives 0, and
	 * progress beyond the total is capped at 100.
	 */
	private int percentage(int stageProgress, int stageTotal) {
		int pct = 0;
		if (stageTotal > 0)
			pct = Math.min(100, Math.max(0, 100 * stageProgress / stageTotal));
		return pct;
	}

	/**
	 * Callbacks run on this copy outside the lock, so a listener may add or remove listeners while
	 * being notified.
	 */
	private List copyListeners() {
		List ret;
		synchronized(listeners) {
			ret = new ArrayList(listeners);
		}
		return ret;
	}

	private void notifyFirstStageFinished() {
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((ProgressListener)(it.next())).onFirstStageFinished();
		}
	}

	private void notifySecondStageFinished() {
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((ProgressListener)(it.next())).onSecondStageFinished();
		}
	}

	private void notifyFirstStageActive(boolean active) {
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((ProgressListener)(it.next())).onFirstStageActive(active);
		}
	}

	private void notifySecondStageActive(boolean active) {
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((ProgressListener)(it.next())).onSecondStageActive(active);
		}
	}

	private void notifyFirstStageProgress(int percentComplete) {
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((ProgressListener)(it.next())).onFirstStageProgress(percentComplete);
		}
	}

	private void notifySecondStageProgress(int percentComplete) {
		for(Iterator it = copyListeners().iterator(); it.hasNext();) {
			((ProgressListener)(it.next())).onSecondStageProgress(percentComplete);
		}
	}
}
