package hms.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectListenerBase;

import javax.swing.SwingUtilities;

class ProjectChangeWatcher extends ProjectListenerBase {
    @Override
    public void detach() {
        // Clearing frame means a refresh already queued finds no frame and closes nothing.
        super.detach();
        frame = null;
    }

    /**
     * Called off the GUI thread in general, so the close is queued onto it.
     */
    @Override
	public void onProjectClosed(Project project) {
        //Close the frame on the GUI thread. The frame may already have
        //been released at this point.
        SwingUtilities.invokeLater(new ProjectRefreshTask(this));
    }

    public ProjectChangeWatcher(RunEditorFrame owner, RunEditorFrame frame, ProjectManager pManager) {
        super(pManager);
        this.owner = owner;
        this.frame = frame;
    }

    RunEditorFrame frame;
    final RunEditorFrame owner;
}
