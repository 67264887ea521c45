/*
 * Closes the editor later, on the event thread, whenever any project is renamed. detach clears the
 * editor field, which the queued runnable reads only when it runs.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

class ProjectListener extends ProjectListenerBase {

	final ComponentEditor owner;

	ComponentEditor editor;

	public ProjectListener(ComponentEditor comp, ComponentEditor ed,
			ProjectManager manager) {
		super(manager);
		owner = comp;
		editor = ed;
	}

	@Override
	public void detach() {
		super.detach();
		editor = null;
	}

	// ProjectListenerBase callbacks

	@Override
	public void onProjectRenamed(Project project) {
		SwingUtilities.invokeLater(new ProjectChangeRunnable(this));
	}
}
