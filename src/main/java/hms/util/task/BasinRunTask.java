package hms.util.task;

import hms.ErrorProcessor;
import hms.model.basin.CalibrationParameters;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to activate a run and check a calibration trial.
 */
public class BasinRunTask implements Callable {

    private String name;
    private CalibrationParameters basin;

    /**
     * Creates a new BasinRunTask. Default construction is not allowed.
     * 
     * @param name The name of the run.
     * @param basin A reference to the calibration trial.
     */
    public BasinRunTask(String name, CalibrationParameters basin) {

        this.name = name;
        this.basin = basin;

    }

    /**
     * Executes the task.
     * 
     * @return The index of the operation (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            // The named run is activated before the trial's checkRuns is called, in the same order
            // RunSetupTask uses.
            DataManager.getProject().getRunManager().setActiveRun(this.name, false);
            // The checkRuns result is returned unchanged. -1 is also what an exception produces.
            int n = this.basin.checkRuns();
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
