/*
 * Watches the project for run changes and makes its point forget its root and reconsider its met
 * model.
 */
package hms.model.project.analysis;

import hms.model.ModelBase;
import hms.model.Project;
import hms.model.project.Run;

class ProjectWatcher extends ModelBase {
	protected DepthAreaElement point;
	final DepthAreaElement parent;

	public ProjectWatcher(DepthAreaElement parent, Project project, DepthAreaElement dap) {
		super(project);
		this.parent = parent;
		point = dap;
	}

	@Override
	public void detach() {
		// Nulled before the superclass detaches; any later event is caught and ignored.
		point = null;
		super.detach();
	}

	@Override
	public void onRunChanged(Run run, boolean makeActive) {
		try {
			// Clearing the root makes the point rebuild from the basin layer on its next access.
			point.clearRoot(run.getBasinName());
			point.updateMetModel(run.getBasinName());
		} catch (NullPointerException npe) {

		}
	}
}
