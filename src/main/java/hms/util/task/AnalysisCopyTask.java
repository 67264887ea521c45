package hms.util.task;

import hms.model.project.analysis.AnalysisMethod;

/**
 * Designates a task to copy an analysis; the same as AnalysisCreateTask.
 */
public class AnalysisCopyTask extends AnalysisCreateTask {

    /**
     * @param sourceName The name of the analysis to copy.
     * @param target The analysis method.
     */
    public AnalysisCopyTask(String sourceName, AnalysisMethod target) {
        super(sourceName, target);
    }

    public void setNewName(String newName) {
        setAnalysisName(newName);
    }
}
