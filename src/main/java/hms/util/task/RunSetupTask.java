package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.RunManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to set up a run.
 */
public class RunSetupTask implements Callable {

    private String runName;
    private boolean copyFlag;

    /**
     * Creates a new RunSetupTask. Default construction is not allowed.
     * 
     * @param runName The name of the run.
     * @param copyFlag The flag passed to the run manager.
     */
    public RunSetupTask(String runName, boolean copyFlag) {

        this.runName = runName;
        this.copyFlag = copyFlag;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            RunManager runManager = DataManager.getProject().getRunManager();
            // The named run is activated before runActiveModel is called. The order matters
            // because runActiveModel takes no run name.
            runManager.setActiveRun(this.runName, false);
            // A true result from the run manager maps to 0 and false maps to -1.
            int n = (runManager.computeActiveRun(this.copyFlag)) ? 0 : -1;
            return new Integer(n);
        } catch (Throwable t) {
            // Any Throwable is reported and turned into -1.
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
