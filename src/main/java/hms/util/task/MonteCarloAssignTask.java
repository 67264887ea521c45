package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloManager;

import java.util.concurrent.Callable;

/**
 * Designates a task to rename a Monte Carlo analysis.
 */
public class MonteCarloAssignTask implements Callable {

    private String name;
    private String target;
    private String value;

    /**
     * Creates a new MonteCarloAssignTask. Default construction is not allowed.
     * 
     * @param name The name of the Monte Carlo component.
     * @param target The new name of the Monte Carlo component.
     */
    public MonteCarloAssignTask(String name, String target) {

        this.name = name;
        this.target = target;
        // null means the description is kept as it is after renaming.
        this.value = null;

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
            // rename the Monte Carlo component
            MonteCarloManager elementManager = DataManager.getProject().getMonteCarloManager();
            int n = 0;
            boolean renameAnalysis = elementManager.renameAnalysis(this.name, this.target);
            // A failed rename returns -1 before any description is touched.
            if (!renameAnalysis) {
                return new Integer(-1);
            }
            
            if ((renameAnalysis) && (this.value != null)) {
                // After a successful rename the analysis is found under target, its new name.
                MonteCarloAnalysis analysis = elementManager.findAnalysis(this.target);
                analysis.setDescription(this.value);
            }

            return new Integer(0);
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
