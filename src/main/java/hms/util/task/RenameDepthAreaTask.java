package hms.util.task;

import hms.model.project.analysis.AnalysisMethod;

/**
 * Designates a task to rename a depth-area analysis; the same as AnalysisUpdateTask.
 */
public class RenameDepthAreaTask extends AnalysisUpdateTask {

    public RenameDepthAreaTask(String oldName, String newName, AnalysisMethod target) {
        super(oldName, newName, target);
    }
}
