package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to delete a Monte Carlo analysis.
 */
public class MonteCarloCountTask implements Callable {

    private String name;

    /**
     * Creates a new MonteCarloCountTask. Default construction is not allowed.
     * 
     * @param name The name of the Monte Carlo component.
     */
    public MonteCarloCountTask(String name) {

        this.name = name;

    }

    /**
     * Executes the task.
     * 
     * @return The result of the remove operation (-1 if exception is thrown).
     */
    public Integer execute() throws Exception {

        try {
            // remove the Monte Carlo component and return the result
            int removeAnalysisByName = DataManager.getProject().getMonteCarloManager().removeAnalysisByName(this.name);
            
            // The removeAnalysisByName result is returned unchanged. -1 is also what a thrown
            // exception produces below.
            return new Integer(removeAnalysisByName);
        } catch (Throwable t) {
            // Any Throwable is reported here instead of propagating out of call().
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
