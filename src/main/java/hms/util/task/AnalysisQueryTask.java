/*
 * Activates the named depth-area analysis in the current project and runs its computation, run as
 * a Callable. The compute status is returned unchanged. Any throwable, including a failed cast of
 * the current analysis, is reported through ErrorProcessor and gives -1.
 */
package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.analysis.AnalysisManager;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.util.concurrent.Callable;

public class AnalysisQueryTask implements Callable {
    private String analysisName;
    /**
     * The outputUniform constructor argument, handed straight to compute.
     */
    private boolean flag;

    public AnalysisQueryTask(String name, boolean outputUniform) {
        analysisName = name;
        flag = outputUniform;
    }

    public Integer execute() throws Exception {
        try {
            AnalysisManager manager = DataManager.getProject().getAnalysisManager();
            manager.activateAnalysis(analysisName, AnalysisMethod.DEPTH_AREA, true);
            DepthAreaAnalysis analObj = (DepthAreaAnalysis)manager.getCurrentAnalysis();
            int status = analObj.compute(flag);
            return new Integer(status);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
    }

    public Object call() throws Exception {
        return execute();
    }
}
