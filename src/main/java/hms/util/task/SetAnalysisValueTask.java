package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.util.concurrent.Callable;

public class SetAnalysisValueTask implements Callable {
    private String analysisName;
    private String value;

    public SetAnalysisValueTask(String name, String val) {
        analysisName = name;
        value = val;
    }

    /**
     * Creates the depth-area analysis when none has the name. Returns -1 when it can't be made
     * and when the lookup or file resolution throws.
     */
    public Integer execute() throws Exception {

        DepthAreaAnalysis analysis = null;

        try {
            analysis = (DepthAreaAnalysis) DataManager.getProject().getAnalysisManager().findAnalysis(analysisName, AnalysisMethod.DEPTH_AREA, false);
            if (analysis == null) {
                analysis = (DepthAreaAnalysis) DataManager.getProject().getAnalysisManager().addAnalysis(analysisName, AnalysisMethod.DEPTH_AREA);
            }
            if (analysis == null) {
                return new Integer(-1);
            }
            else {
                // The stored string is handed to setRunName as is; no check on empty or null
                // happens here.
                analysis.setRunName(value);
                return new Integer(0);
            }
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return new Integer(-1);
        }
    }

    public Object call() throws Exception {
        return execute();
    }
}
