package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.BasinOptimizerManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to rename a calibration trial.
 */
public class BasinOptimizerLinkTask implements Callable {

    private String basinName;

    private String optimizerName;

    private String value;

    /**
     * Creates a new BasinOptimizerLinkTask. Default construction is not allowed.
     */
    public BasinOptimizerLinkTask(String basinName, String optimizerName) {

        this.basinName = basinName;
        this.optimizerName = optimizerName;
        // A null value means the description is left as it is after the rename.
        this.value = null;

    }

    public void setValue(String value) {

        this.value = value;

    }

    /**
     * Executes the task.
     * 
     * @return The result of the rename operation (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            BasinOptimizerManager optimizerManager = DataManager.getProject()
                    .basinOptimizerManager();

            // After a rename result of 0 the trial is looked up by optimizerName, so that is the
            // name it must carry once renamed.
            int n = optimizerManager.renameTrial(this.basinName, this.optimizerName);
            if (n == 0) {
                // rename operation succeeded
                if (this.value != null) {
                    optimizerManager.findTrialByName(this.optimizerName).setDescription(this.value);
                }
            }

            // Any nonzero rename result is passed through unchanged, and no description is
            // applied.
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
