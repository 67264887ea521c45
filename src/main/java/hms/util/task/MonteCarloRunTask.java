package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.ModelParameter;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.util.Iterator;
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
            // The new variable is the first element parameter that is not yet a variable; the
            // user then sets its element, parameter and sampling in the variable's editor.
            for (Iterator it = mcomponent.getElementNamesForBasin().iterator(); it.hasNext();) {
                String element = (String) it.next();
                for (Iterator p = mcomponent.getElementPoints(element).iterator(); p.hasNext();) {
                    ModelParameter parameter = (ModelParameter) p.next();
                    if (mcomponent.findVariable(element, parameter.getDisplayString2(true)) == null) {
                        mcomponent.addAnalysisVariable(element, parameter, true);
                        return new Integer(0);
                    }
                }
            }
            return new Integer(-1);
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
