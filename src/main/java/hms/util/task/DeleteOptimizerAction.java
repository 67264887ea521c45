package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.BasinOptimizerManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to remove a calibration trial.
 */
public class DeleteOptimizerAction implements Callable {

    private String basinName;

    /**
     * Creates a new DeleteOptimizerAction. Default construction is not allowed.
     */
    public DeleteOptimizerAction(String basinName) {

        this.basinName = basinName;

    }

    /**
     * Executes the task.
     * 
     * @return The result of the remove operation (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            BasinOptimizerManager optimizerManager = DataManager.getProject()
                    .basinOptimizerManager();
            // The removeTrial result is returned unchanged. -1 is also what a thrown exception
            // produces below.
            int n = optimizerManager.removeTrial(this.basinName);
            return new Integer(n);
        } catch (Throwable t) {
            // Any Throwable is reported here and turned into -1.
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
