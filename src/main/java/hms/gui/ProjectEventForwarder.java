package hms.gui;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

/**
 * Relays stage progress and activity to an AnalysisProgressDialog. After detach target is null,
 * and every callback becomes a no-op through the caught NullPointerException.
 */
class ProjectEventForwarder extends ProgressListener {
	protected AnalysisProgressDialog target;

	public ProjectEventForwarder(ComponentSettings settings, AnalysisProgressDialog parent) {
		super(settings);
		this.target = parent;
	}

	/**
	 * Releases this object's references so that it can be properly disposed of.
	 */
	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	/**
	 * Invoked when the first stage progress changes.
	 * @param progressValue Progress value.
	 */
	@Override
	public void onFirstStageProgress(int progressValue) {
		try {
			// First-stage progress drives the overall bar; second-stage progress drives the step
			// bar.
			target.setOverallProgress(progressValue);
		} catch (NullPointerException e) {
			// Handles the closed state.
		}
	}

	/**
	 * Invoked when the second stage progress changes.
	 * @param progressValue Progress value.
	 */
	@Override
	public void onSecondStageProgress(int progressValue) {
		try {
			target.setStepProgress(progressValue);
		} catch (NullPointerException e) {
			// Handles the closed state.
		}
	}

	/**
	 * Invoked when the first stage becomes active or inactive.
	 * @param active - Model active or not.
	 */
	@Override
	public void onFirstStageActive(boolean active) {
		try {
			if (!active) {
				target.onFailed();
			}
		} catch (NullPointerException e) {
			// Handles the closed state.
		}
	}

	/**
	 * Invoked when the second stage becomes active or inactive.
	 * @param active - Model active or not.
	 */
	@Override
	public void onSecondStageActive(boolean active) {
		try {
			if (!active) {
				target.onFailed();
			}
			// onComplete runs on every activity change; when active is false it follows onFailed.
			target.onComplete();
		} catch (NullPointerException e) {
			// Handles the closed state.
		}
	}
}
