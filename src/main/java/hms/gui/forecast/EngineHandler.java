/*
 * Listens to the project manager and calls closeWindow(false) on its ForecastParamFrame whenever
 * the project changes. After dispose detaches and drops the frame, a late event throws a
 * NullPointerException that is caught and ignored.
 */
package hms.gui.forecast;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Closes the parameter frame, without saving, when the project changes.
 */
class EngineHandler extends ProjectListenerBase {
	final ForecastParamFrame owner;
	private ForecastParamFrame frame;

	EngineHandler(ForecastParamFrame owner, ForecastParamFrame frame, ProjectManager manager) {
		super(manager);
		this.owner = owner;
		this.frame = frame;
	}

	public void dispose() {
		detach();
		frame = null;
	}

	@Override
	public void onProjectChanged(Project project) {
		try {
			frame.closeWindow(false);
		}
		catch (NullPointerException npe) {
		}
	}
}
