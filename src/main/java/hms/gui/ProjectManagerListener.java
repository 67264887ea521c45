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
	// Saving and opening both refresh the whole project display.
	owner.updateProjectDisplay();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onProjectOpened(hms.model.Project)
     */
    @Override
    public void onProjectOpened(Project proj) {
	owner.updateProjectDisplay();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onProjectRenamed(hms.model.Project)
     */
    @Override
    public void onProjectRenamed(Project proj) {
	// Renames pass the project so the frame can read its new name.
	owner.refreshProjectName(proj);
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onProjectDeleted(hms.model.Project)
     */
    @Override
    public void onProjectDeleted(Project proj) {
	// A deletion only refreshes the title; the deleted project is not used.
	owner.refreshTitle();
    }

    /* (non-Javadoc)
     * @see hms.model.ProjectListenerBase#onRecentProjectsChanged(java.util.ArrayList)
     */
    @Override
    public void onRecentProjectsChanged(ArrayList recentProjects) {
	// The new list is ignored; the frame rereads the recent projects itself.
	owner.refreshRecentProjects();
    }

}
