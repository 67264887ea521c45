/*
 * Passes project lifecycle events to the explorer. An open is handed to openProjectLater, a rename
 * or modification asks for refreshLater, and a close reports the project's name.
 */
package hms.gui.explorer;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

public class ProjectManagerTreeListener
extends ProjectListenerBase {
	ExplorerPanel explorer;

	public ProjectManagerTreeListener(ProjectManager manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		// The explorer reference is kept after detach; only the superclass is detached.
		super.detach();
	}

	@Override
	public void onProjectOpened(Project project) {
		try {
			this.explorer.openProjectLater(project);
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onProjectRenamed(Project project) {
		try {
			// A rename and a modification both request the same deferred refresh.
			this.explorer.refreshLater();
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onProjectModified(Project project) {
		try {
			this.explorer.refreshLater();
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onProjectClosed(Project project) {
		try {
			// A null project makes project.name() throw, and the handler catches that.
			this.explorer.projectClosed(project.name());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
