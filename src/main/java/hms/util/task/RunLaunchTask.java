package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to show a run.
 */
public class RunLaunchTask implements Callable {

    private String runName;

    /**
     * Creates a new RunLaunchTask. Default construction is not allowed.
     * 
     * @param runName The name of the run.
     */
    public RunLaunchTask(String runName) {

        this.runName = runName;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful, or -1 if an exception is thrown.
     */
    public Integer execute() throws Exception {

        try {
            // The run is looked up by name when the task executes, not when it is constructed.
            DataManager.setProjectSettings(DataManager.getProject().getRunManager().findRun(this.runName),
                    RunLaunchTask.class);
            // The run shown is the active one, its control the project's control.
            DataManager.getProject().getRunManager().setActiveRun(this.runName, false);
            return new Integer(0);
        } catch (Throwable t) {
            // Any Throwable, errors included, is reported here and becomes the -1 result instead
            // of leaving call().
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return execute();

    }

}
