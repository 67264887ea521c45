package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.BasinOptimizerManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to copy a calibration trial.
 */
public class BasinOptimizerSetTask implements Callable {

    private String basinName;

    private String optimizerName;

    private String value;

    /**
     * Creates a new BasinOptimizerSetTask. Default construction is not allowed.
     * 
     * @param basinName The name of the source trial.
     */
    public BasinOptimizerSetTask(String basinName) {

        this.basinName = basinName;
        // Name and description stay empty until the setters run, and they are passed on as they
        // stand.
        this.optimizerName = "";
        this.value = "";

    }

    public void setOptimizerName(String optimizerName) {

        this.optimizerName = optimizerName;

    }

    public void setValue(String value) {

        this.value = value;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            BasinOptimizerManager optimizerManager = DataManager.getProject()
                    .basinOptimizerManager();
            // The copy must succeed first, because the new trial is then looked up under
            // optimizerName, the copy's target name.
            int n = optimizerManager.copyTrial(this.basinName, this.optimizerName);
            // Any nonzero copy result is reported as -1, so the copy's own code is not passed on.
            if (n == 0) {
                // copy operation succeeded
                optimizerManager.findTrialByName(this.optimizerName).setDescription(this.value);
                return new Integer(0);
            }

            // copy operation failed
            return new Integer(-1);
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
