package hms.util.task;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ControlSpec;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Designates a task to create and configure a Monte Carlo analysis.
 */
public class MonteCarloConfigTask implements Callable {

    private String name;
    private String seed;
    private String value;
    private int iterations;

    /**
     * Creates a new MonteCarloConfigTask. Default construction is not allowed.
     * 
     * @param name The name of the Monte Carlo component.
     */
    public MonteCarloConfigTask(String name) {

        this.name = name;
        this.seed = "";
        this.value = "";
        // Fixed at 60 with no setter, and it is passed to setTimeInterval.
        this.iterations = 60;

    }

    public void setSeed(String seed) {

        this.seed = seed;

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
            // create a new Monte Carlo component using the specified name
            MonteCarloAnalysis createAnalysis = DataManager.getProject().getMonteCarloManager()
                    .createAnalysis(this.name);

            // update the Monte Carlo component
            if (createAnalysis == null) {
                // A null result from createAnalysis means nothing was created, so nothing is
                // configured.
                return new Integer(-1);
            } else {
                // seed is stored as the basin model name and value as the met model name. Both
                // stay empty strings unless their setters ran.
                createAnalysis.setBasinModelName(this.seed);
                createAnalysis.setMetModelName(this.value);
                createAnalysis.setRealizationCount(new HecDouble(this.iterations, 0));
                // The time window and interval are those of the project's first control
                // specification.
                List controls = DataManager.getProject().getControlNameList();
                if (!controls.isEmpty()) {
                    ControlSpec control = DataManager.getProject().openControl((String) controls.get(0));
                    createAnalysis.setStartTime(new HecTime(control.getStartTime()));
                    createAnalysis.setEndTime(new HecTime(control.getEndTime()));
                    createAnalysis.setTimeInterval(control.getTimeInterval());
                }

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
