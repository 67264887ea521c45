package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

import java.util.ArrayList;

/**
 * The Class ProjectManagerListener.
 */
class ProjectManagerListener extends ProjectListenerBase {
    
    /** The owner. */
    protected MainFrame owner;

    /**
     * Instantiates a new project manager listener.
     *
     * @param frame the frame
     * @param owner the owner
     * @param projectManager the project manager
     */
    public ProjectManagerListener(MainFrame frame, MainFrame owner,
	    ProjectManager projectManager) {
	// The frame argument is never stored; only owner is kept.
	super(projectManager);
	this.owner = owner;
    }

    @Override
    public void detach() {
	// Once detached, owner is null; these handlers do not catch the resulting
	// NullPointerException.
	super.detach();
	owner = null;
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onProjectSaved(hms.model.Project)
     */
    @Override
    public void onProjectSaved(Project proj) {
	// Saving refreshes the project title; opening sets the frame up for the project.
	owner.scheduleProjectTitleUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onProjectOpened(hms.model.Project)
     */
    @Override
    public void onProjectOpened(Project proj) {
	owner.initProjectComponents(proj);
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onProjectRenamed(hms.model.Project)
     */
    @Override
    public void onProjectRenamed(Project proj) {
	// The title shows the new name.
	owner.scheduleProjectTitleUpdate();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onProjectClosed(hms.model.Project)
     */
    @Override
    public void onProjectClosed(Project proj) {
	// The closed project is not used; the frame resets its project controls.
	owner.resetProjectComponents();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onRecentProjectsChanged(java.util.ArrayList)
     */
    @Override
    public void onRecentProjectsChanged(ArrayList recentProjects) {
	// The new list is ignored; the frame rereads the recent projects itself.
	owner.scheduleRecentProjectMenuUpdate();
    }

}
