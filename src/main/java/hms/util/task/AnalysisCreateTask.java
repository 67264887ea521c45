package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisMethod;

import java.util.concurrent.Callable;

/**
 * Designates a task to create an Analysis component.
 */
public class AnalysisCreateTask implements Callable {

    private String name;
    private AnalysisMethod target;
    private String analysisName;
    private String description;

    /**
     * Creates a new AnalysisCreateTask. Default construction is not allowed.
     * 
     * @param name The name of the source component.
     * @param target The analysis method.
     */
    public AnalysisCreateTask(String name, AnalysisMethod target) {

        this.name = name;
        this.target = target;
        // Analysis name and description stay empty until the setters run.
        this.analysisName = "";
        this.description = "";

    }

    public void setAnalysisName(String analysisName) {

        this.analysisName = analysisName;

    }

    public void setDescription(String description) {

        this.description = description;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful (-1 if error).
     */
    public Integer execute() throws Exception {

        try {
            // create an Analysis component using the given parameters
            Analysis analysis = DataManager.getProject().getAnalysisManager()
                    .addDerivedAnalysis(this.name, this.analysisName, this.target);

            // A null analysis falls through to -1 without reporting an error. The description is
            // applied only to a created analysis.
            if (analysis != null) {
                // apply the description
                analysis.setDescription(this.description);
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
