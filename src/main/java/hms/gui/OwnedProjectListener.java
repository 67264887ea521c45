/*
 * Lets a window manager close all its windows whenever the project is closed or renamed; closing
 * is routed through the rename handler, and after detach the null owner makes events no-ops.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class OwnedProjectListener extends ProjectListenerBase {
	private WindowManager owner;

	public OwnedProjectListener(WindowManager __owner, ProjectManager __engine) {
		super(__engine);
		owner = __owner;
	}
	
	@Override
	public void detach() {
		super.detach();
		owner = null;
	}
	
	@Override
	public void onProjectClosed(Project p) {
		onProjectRenamed(p);
	}

	@Override
	public void onProjectRenamed(Project p) {
		try { owner.closeAll(); }
		catch(NullPointerException npe) { }
	}
}
