package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.util.concurrent.Callable;

/**
 * Designates a task to copy a Monte Carlo analysis.
 */
public class MonteCarloCreateTask implements Callable {

    private String sourceName;
    private String name;
    private String value;

    /**
     * Creates a new MonteCarloCreateTask. Default construction is not allowed.
     * 
     * @param sourceName The name of the source component.
     */
    public MonteCarloCreateTask(String sourceName) {

        this.sourceName = sourceName;
        // Name and description stay empty until the setters run.
        this.name = "";
        this.value = "";

    }

    public void setName(String name) {

        this.name = name;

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

        // The source analysis is resolved by name at execution and handed to copyAnalysis together
        // with the new name.
        try {
            // get a reference to the source component
            MonteCarloAnalysis source = DataManager.getProject().getMonteCarloManager()
                    .findAnalysis(this.sourceName);

            // create a duplicate Monte Carlo component using the specified
            // name and comment and return an index based on the result (zero
            // if successful, else -1)
            MonteCarloAnalysis monteCarloManager = DataManager.getProject().getMonteCarloManager()
                    .copyAnalysis(source, this.name);
            
            // A null copy means nothing was created. The description is applied only to a created
            // analysis.
            if(monteCarloManager != null){
            	monteCarloManager.setDescription(this.value);
            	return new Integer(0);
            } else {
            	return new Integer(-1);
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
