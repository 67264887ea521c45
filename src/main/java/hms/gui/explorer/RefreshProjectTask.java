/*
 * Runnable that reloads the given project into the explorer by passing it to loadProject when run.
 */
package hms.gui.explorer;

import hms.model.Project;

class RefreshProjectTask implements Runnable {
	final ProjectExplorer explorer;
	private final Project project;

	RefreshProjectTask(ProjectExplorer explorer, Project project) {
		this.explorer = explorer;
		this.project = project;
	}

	@Override
	public void run() {
		explorer.loadProject(project);
	}
}
