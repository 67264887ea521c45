package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;

import java.util.concurrent.Callable;

/**
 * Designates a task to save the current project.
 */
public class ProjectSaveTask implements Callable {

    private Project project;

    /**
     * Creates a new ProjectSaveTask. Default construction is not allowed.
     * 
     * @param project A reference to the project object.
     */
    public ProjectSaveTask(Project project) {

        this.project = project;

    }

    /**
     * Executes the task.
     * 
     * @return The index of the save operation, or -1 if an exception is thrown.
     */
    public Integer execute() throws Exception {

        try {
            // The saveAll result is returned unchanged. -1 is also what a thrown exception
            // produces below.
            int n = this.project.saveAll();
            return new Integer(n);
        } catch (Throwable t) {
            // Any Throwable is reported here instead of propagating out of call().
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
