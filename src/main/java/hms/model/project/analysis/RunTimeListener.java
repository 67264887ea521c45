package hms.model.project.analysis;

import hec.heclib.util.HecTime;

import hms.model.project.Run;
import hms.model.project.RunWatcher;

/**
 * The run time listener updates a depth-area analysis when its simulation run changes.
 */
class RunTimeListener
        extends RunWatcher {

    /**
     * Reference to the owning object.
     */
    private DepthAreaAnalysis analysis;
    final DepthAreaAnalysis owner;

    /**
     * Constructs an observer.
     */
    public RunTimeListener(final DepthAreaAnalysis owner, Run run, DepthAreaAnalysis analysis) {
        super(run);
        this.owner = owner;
        this.analysis = analysis;
    }

    /**
     * Disconnect this listener from updates.
     */
    @Override
    public void detach() {
        super.detach();
        analysis = null;
    }

    @Override
    public void timeWindowChanged(HecTime htt) {
        try {
            // A late event after detach hits the null analysis, and the NullPointerException is
            // swallowed.
            analysis.onRunTimeChanged();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void runUpdated() {
        try {
            // A run update, like a time window change, marks the analysis computed-stale through
            // onRunTimeChanged.
            analysis.onRunTimeChanged();
        } catch (NullPointerException npe) {
        }
    }

}
