package hms.analysis;

import hms.model.Project;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloManager;

import java.util.Iterator;

/**
 * Serves the results of the project's Monte Carlo analyses and tells listeners when they change.
 */
public class MonteCarloResultsManager extends ComputeManager {

    private MonteCarloListener analysisListener;

    public MonteCarloResultsManager(Project project) {
        super(project);
        MonteCarloManager manager = project.getMonteCarloManager();
        // Analyses added later arrive through the listener, the existing ones are registered here.
        analysisListener = new MonteCarloListener(this, manager, this);
        for (Iterator iter = manager.getAnalyses().iterator(); iter.hasNext();) {
            handleElement((MonteCarloAnalysis) iter.next());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (analysisListener != null) {
            analysisListener.detach();
            analysisListener = null;
        }
    }

    /**
     * Watches the analysis so listeners hear when its results change.
     */
    public void handleElement(MonteCarloAnalysis analysis) {
        addWrapper(analysis);
    }

    public MonteCarloAnalysis getAnalysis(String analysisName) {
        return getProject().getMonteCarloManager().findAnalysis(analysisName);
    }

    /**
     * The results of the named analysis; with requireWriteFlag, only once it has been computed.
     */
    public MonteCarloResults getResults(String analysisName, boolean requireWriteFlag) {
        MonteCarloAnalysis analysis = getAnalysis(analysisName);
        if (analysis == null || (requireWriteFlag && !analysis.hasExecutionTime())) {
            return null;
        }
        return analysis.getResultsWriter();
    }

    @Override
    public BasinElement findElement(String analysisName, String elementName, boolean requireWriteFlag) {
        MonteCarloResults results = getResults(analysisName, requireWriteFlag);
        if (results == null) {
            return null;
        }
        BasinElement element = results.getElement(elementName);
        if (element != null && requireWriteFlag && !element.isAllowed()) {
            return null;
        }
        return element;
    }

    @Override
    public BasinElement lookupElement(String analysisName, String elementName, boolean requireWriteFlag) {
        return findElement(analysisName, elementName, requireWriteFlag);
    }
}
