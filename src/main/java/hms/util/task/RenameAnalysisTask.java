package hms.util.task;

import hms.model.project.analysis.AnalysisMethod;

/**
 * Designates a task to rename an analysis; the same as AnalysisUpdateTask.
 */
public class RenameAnalysisTask extends AnalysisUpdateTask {

    public RenameAnalysisTask(String oldName, String newName, AnalysisMethod target) {
        super(oldName, newName, target);
    }
}
