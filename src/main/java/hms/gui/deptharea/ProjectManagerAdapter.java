/*
 * Listens to the project manager and closes the owning ParameterGridDialog when a project is
 * renamed; detach drops the owner reference.
 */
package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class ProjectManagerAdapter extends ProjectListenerBase {
	final ParameterGridDialog outer;
	protected ParameterGridDialog owner;
	
	public ProjectManagerAdapter(ParameterGridDialog outer, ParameterGridDialog owner, ProjectManager manager) {
		super(manager);

		this.outer = outer;
		this.owner = owner;
	}
	
	@Override
	public void detach() {
		super.detach();
		this.owner = null;
	}
	
	@Override
	public void onProjectRenamed(Project project) {
		try {
			// After detach owner is null, and the resulting NullPointerException is caught so a
			// late rename event is ignored.
			owner.closeWindow();
		} catch (NullPointerException e) {
			// okay
		}
	}
}
