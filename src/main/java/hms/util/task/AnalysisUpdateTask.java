package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisMethod;

import java.util.concurrent.Callable;

/**
 * Designates a task to change an Analysis component.
 */
public class AnalysisUpdateTask implements Callable {

    private String name;
    private String analysisName;
    private AnalysisMethod target;
    
    private String description;
    
    /**
     * Creates a new AnalysisUpdateTask. Default construction is not allowed.
     * 
     * @param name The current name of the Analysis component.
     * @param analysisName The new name of the Analysis component.
     * @param target The analysis method.
     */
    public AnalysisUpdateTask(String name, String analysisName, AnalysisMethod target) {

        this.name = name;
        this.analysisName = analysisName;
        this.target = target;
        // Stays null until setDescription is called.
        this.description = null;
        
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

        // 0 is returned when renameAnalysis yields an analysis. The description is updated only
        // when one was set.
        try {
            // rename the Analysis component
            Analysis analysis = DataManager.getProject().getAnalysisManager()
                    .renameAnalysis(this.name, this.analysisName, this.target);
            
            // update the description; analysis may be null
            if (analysis != null) {
                if (this.description != null) {
                    analysis.setDescription(this.description);
                }
                return new Integer(0);
            }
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
