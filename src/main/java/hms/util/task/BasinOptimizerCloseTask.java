package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.BasinOptimizerManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to show a calibration trial.
 */
public class BasinOptimizerCloseTask implements Callable {

    private String basinName;

    /**
     * Creates a new BasinOptimizerCloseTask. Default construction is not allowed.
     * 
     * @param basinName The name of the trial.
     */
    public BasinOptimizerCloseTask(String basinName) {

        this.basinName = basinName;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            BasinOptimizerManager basinOptimizerManager = DataManager.getProject()
                    .basinOptimizerManager();
            // The trial is found by name when the task runs, not when it is constructed.
            DataManager.setProjectSettings(basinOptimizerManager.findTrialByName(this.basinName),
                    BasinOptimizerCloseTask.class);
            // 0 only means setProjectSettings returned without throwing.
            return new Integer(0);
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
