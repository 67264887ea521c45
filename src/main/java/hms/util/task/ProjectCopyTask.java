package hms.util.task;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProjectManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to copy the current project.
 */
public class ProjectCopyTask implements Callable {

    private String sourceName;
    private String targetName;
    private String path;
    private boolean keepRuns;
    private boolean keepResults;

    /**
     * Creates a new ProjectCopyTask. Default construction is not allowed.
     * 
     * @param sourceName The name of the active project.
     * @param targetName The name of the new project.
     * @param path The location of the new project.
     */
    public ProjectCopyTask(String sourceName, String targetName, String path) {

        this.sourceName = sourceName;
        this.targetName = targetName;
        this.path = path;
        // Both options default to false, so the copy is requested without keeping runs or results
        // unless setOptions is called.
        this.keepRuns = false;
        this.keepResults = false;

    }

    /**
     * Sets the copy options for the current project.
     * 
     * @param keepRuns The flag indicating whether to keep existing simulation runs.
     * @param keepResults The flag indicating whether to keep results for existing runs.
     */
    public void setOptions(boolean keepRuns, boolean keepResults) {

        this.keepRuns = keepRuns;
        this.keepResults = keepResults;

    }

    /**
     * Executes the task.
     * 
     * @return The index of the copy operation (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            // The engine returned by hmsEngine acts as the project manager for both the copy and
            // the add.
            ProjectManager manager = Hms.hmsEngine();

            // first, attempt to copy the designated project
            int n = manager.copyProject(this.sourceName, this.targetName, this.path, this.keepRuns,
                    this.keepResults);

            // addProject runs only after a copy result of 0, and its result then replaces n. A
            // nonzero copy result is returned unchanged and nothing is added.
            if (n == 0) {
                // for successful operation, add the new project to the manager
                n = manager.addProject();
            }

            return new Integer(n);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
