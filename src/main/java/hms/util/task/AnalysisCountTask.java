package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.analysis.AnalysisMethod;

import java.util.concurrent.Callable;

/**
 * Designates a task to remove an Analysis component.
 */
public class AnalysisCountTask implements Callable {

    private String name;
    private AnalysisMethod target;

    /**
     * Creates a new AnalysisCountTask. Default construction is not allowed.
     * 
     * @param name The name of the Analysis component.
     * @param target The analysis method.
     */
    public AnalysisCountTask(String name, AnalysisMethod target) {

        this.name = name;
        // name and target together identify the analysis to remove.
        this.target = target;
        
    }

    /**
     * Executes the task.
     * 
     * @return The result of the remove operation (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            // remove the Analysis component
            int c = DataManager.getProject().getAnalysisManager().removeAnalysis(this.name, this.target);
            // The removeAnalysis result is returned unchanged. -1 is also what a thrown exception
            // produces below.
            return new Integer(c);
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
