package hms.util.task;

/**
 * Designates a task to compute a run; the same as RunSetupTask.
 */
public class RunLoadTask extends RunSetupTask {

    public RunLoadTask(String runName, boolean copyFlag) {
        super(runName, copyFlag);
    }
}
