package hms.model.project.analysis;

import hms.model.project.SnapshotObserver;

/**
 * An observer of an analysis. The notification methods do nothing by default.
 *
 * @see         AnalysisPoint
 * @see         Analysis
 * @see         SnapshotObserver
 */
public class AnalysisOutlet extends SnapshotObserver {

    /**
     * Analysis outlet constructor.
     * @param analysis An analysis.
     */
    public AnalysisOutlet(Analysis analysis) {
        // The analysis is registered with the snapshot observer base, so label and point callbacks
        // arrive only while attached.
        super(analysis);
    }

    /**
     * This analysis outlet will receive no more notification.
     */
    @Override
    public void detach() {
        super.detach();
    }

    public void setLabel(String label) {
    }

    public void addLabel(String label) {
    }

    public void setPoint(AnalysisPoint point) {
    }

    public void addPoint(AnalysisPoint point) {
    }

    /**
     * Empty hook; subclasses that track labels override this to drop the named label.
     */
    public void removeLabel(String s) {
    }

}
