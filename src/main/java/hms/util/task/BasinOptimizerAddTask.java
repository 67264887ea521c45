package hms.util.task;

import hec.heclib.util.HecTime;
import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizerTrial;

import java.util.concurrent.Callable;

/**
 * Designates a task to add a calibration trial.
 */
public class BasinOptimizerAddTask implements Callable {

    private String basinName;

    private String name;

    private String type;

    private String detail;
    private HecTime start, end;
    private int interval;

    /**
     * Creates a new BasinOptimizerAddTask. Default construction is not allowed.
     */
    public BasinOptimizerAddTask(String basinName) {

        this.basinName = basinName;
        // Name, type and detail stay empty until the setters run, and are passed to createTrial as
        // they stand.
        this.name = "";
        this.type = "";
        this.detail = "";

    }

    public void setName(String name) {

        this.name = name;

    }

    public void setType(String type) {

        this.type = type;

    }

    public void setDetail(String detail) {

        this.detail = detail;

    }

    /**
     * The time window given to the new trial, and through it to its objective function.
     */
    public void setTimeWindow(HecTime start, HecTime end, int interval) {

        this.start = start;
        this.end = end;
        this.interval = interval;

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
            OptimizerTrial trial = optimizerManager.createTrial(this.basinName, this.name,
                    this.type, this.detail);
            if (trial != null && this.start != null) {
                trial.setStartTime(this.start);
                trial.setEndTime(this.end);
                trial.setSimulationInterval(this.interval);
                // the trial's simulation, made as the trial became current, passes the window on
                trial.getSimulation(true).getObjective().onStartChanged(this.start);
                trial.getSimulation(true).getObjective().onEndChanged(this.end);
            }
            // A null trial is the only failure signal from createTrial besides an exception. Both
            // cases return -1.
            if (trial == null) {
                // add operation failed
                return new Integer(-1);
            } else {
                // add operation succeeded
                return new Integer(0);
            }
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
