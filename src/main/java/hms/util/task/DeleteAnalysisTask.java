package hms.util.task;

import hms.model.project.analysis.AnalysisMethod;

/**
 * Designates a task to delete an analysis; the same as AnalysisCountTask.
 */
public class DeleteAnalysisTask extends AnalysisCountTask {

    public DeleteAnalysisTask(String name, AnalysisMethod target) {
        super(name, target);
    }
}
