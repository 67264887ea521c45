package hms.model;

import java.util.ArrayList;

/**
 * The base class for all listeners which are interested in generic project and watershed element updates.
 */
public class ProjectListenerBase {
    protected ProjectManager manager;

    /**
     * Constructs a project listener registered with a project manager.
     * 
     */
    public ProjectListenerBase(ProjectManager manager_) {
        // The manager must be non-null, otherwise the constructor throws NullPointerException.
        // Registration happens before any subclass constructor body runs, so callbacks can arrive
        // before subclass fields are set.
        manager =  manager_;
        manager.registerObserver(this);
    }

    /**
     *Detaches listener from the project manager.
     * 
     */
    public void detach() {
        // A second call finds no manager, and the NullPointerException is swallowed. The manager
        // is cleared only after unregistering succeeds.
        try {
            manager.unregisterObserver(this);
            manager = null;
            
        } catch (NullPointerException e) {
            //do nothing
        }
    }

    /**
     * Called when a project was opened.
     * 
     * @param project that was loaded.
     * @see Project
     */
    public void onProjectOpened(Project project) {
    }

    /**
     * Called with the list of recent projects.
     * 
     * @param list of project entries.
     */
    public void onRecentProjectsChanged(ArrayList list) {
    }

    /**
     * Called when a value of an element changes.
     * 
     * @param element that changed.
     * @see ProgramSettings
     */
    public void onValueChanged(ProgramSettings element) {
    }

    /**
     * Called when a project is saved.
     * 
     * @param project that was saved.
     * @see Project
     */
    public void onProjectSaved(Project project) {
    }

    /**
     * Called when a project is closed.
     * 
     * @param project that was closed.
     * @see Project
     */
    public void onProjectClosed(Project project) {
    }

    /**
     * Called when a project is renamed.
     * 
     * @param project that was renamed.
     * @see Project
     */
    public void onProjectRenamed(Project project) {
    }

    /**
     * Called when a project has been modified.
     * 
     * @param project that was modified.
     * @see Project
     */
    public void onProjectModified(Project project) {
    }

    /**
     * Called when the current project changes; a project that was opened is handed on to
     * onProjectOpened.
     */
    public void onProjectChanged(Project project) {
        if (project != null) {
            onProjectOpened(project);
        }
    }

    /**
     * Called before the current project closes; handed on to onProjectClosed.
     */
    public void onProjectClosing(Project project) {
        onProjectClosed(project);
    }

    /**
     * Called before the current project is deleted, which closes it; handed on to onProjectClosed.
     */
    public void onProjectDeleting(Project project) {
        onProjectClosed(project);
    }

    /**
     * Called before the current project is renamed.
     */
    public void onProjectRenaming(Project project) {
    }
}
