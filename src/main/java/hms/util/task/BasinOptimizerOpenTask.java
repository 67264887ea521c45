package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.BasinOptimizerManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to select and compute a calibration trial.
 */
public class BasinOptimizerOpenTask implements Callable {

    private String basinName;
    private boolean flag;

    /**
     * Creates a new BasinOptimizerOpenTask. Default construction is not allowed.
     */
    public BasinOptimizerOpenTask(String basinName, boolean flag) {

        this.basinName = basinName;
        this.flag = flag;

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
            // Selecting comes first because computeCurrentTrial takes no trial name.
            optimizerManager.selectTrial(this.basinName);
            // flag is passed straight through, and a false compute result maps to -1.
            int n = (optimizerManager.computeCurrentTrial(this.flag)) ? 0 : -1;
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
