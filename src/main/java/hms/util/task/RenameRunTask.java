/*
 * Renames one run of the current project through its run manager inside a Callable, and can also
 * set the run's description. It returns the manager's result when the run exists and -1 when it
 * does not or when anything throws.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.project.Run;

import java.util.concurrent.Callable;

/**
 * Rename run.
 */
public class RenameRunTask implements Callable {

    private String runName;
    private String newName;
    private String description;

    /**
     * Constructor.
     */
    public RenameRunTask(String p_runName, String p_newName) {

        runName = p_runName;
        newName = p_newName;

        // A null description means only the name changes.
        description = null;

        return;

    }


    public void setDescription(String p_description) { description = p_description; }


    public Integer execute() throws Exception
    {

    try {

        int result = -1;
        // A null here skips the block and falls through to the final -1.
        Run run = DataManager.getProject().getRunManager().findRun(runName);
        if (run != null) {
            Project project = DataManager.getProject();
            result = project.getRunManager().renameRun(run, newName);
            // The description is written only after a 0 reply, and the run is found again under
            // newName since the rename has taken effect.
            if (result == 0) {
                if (description != null) {
                    project.getRunManager().findRun(newName).setDescription(description);
                }
            }
            // renameRun's own result is returned, so a non-zero value other than -1 can reach the
            // caller.
            return new Integer(result);
        }

    } catch (Throwable t) {
        ErrorProcessor.notifyError(t);
        return new Integer(-1);
    }

    // no run with the given name
    return new Integer(-1);

    }


    @Override
    public Object call() throws Exception {
        return execute();
    }

}
