/*
 * Clears the project settings when they hold the named depth-area analysis, run as a Callable. The
 * result is 0 whether or not anything was cleared. It is -1 only when the lookup or the cast
 * throws, which is reported through ErrorProcessor.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.util.concurrent.Callable;

public class ReleaseAnalysisTask implements Callable {
    private String analysisName;

    public ReleaseAnalysisTask(String name) {
        analysisName = name;
    }

    public Integer execute() throws Exception {

        DepthAreaAnalysis analysis = null;

        try {
            analysis = (DepthAreaAnalysis)DataManager.getProject().getAnalysisManager().findAnalysis(analysisName, AnalysisMethod.DEPTH_AREA, true);
            // This is a reference comparison, so the settings are cleared only when they are that
            // very analysis object.
            if (DataManager.getCurrentProjectSettings() == analysis)
                DataManager.setProjectSettings(null, ReleaseAnalysisTask.class);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
        return new Integer(0);
    }

    public Object call() throws Exception {
        return execute();
    }
}
