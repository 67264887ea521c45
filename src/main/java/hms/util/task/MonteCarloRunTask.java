package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.util.concurrent.Callable;

/**
 * Designates a task to execute a Monte Carlo analysis.
 */
public class MonteCarloRunTask implements Callable {

    private String name;
    
    /**
     * Creates a new MonteCarloRunTask. Default construction is not allowed.
     * 
     * @param name The name of the Monte Carlo component.
     */
    public MonteCarloRunTask(String name) {

        this.name = name;
        
    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            // The analysis is looked up by name each time the task runs.
            MonteCarloAnalysis mcomponent = DataManager.getProject().getMonteCarloManager().findAnalysis(this.name);
            // addAnalysisVariable is called with null arguments and false. A null result maps to
            // -1, and anything else maps to 0.
            if (mcomponent.addAnalysisVariable(null, null, false) == null) {
                return new Integer(-1);
            } else {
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
