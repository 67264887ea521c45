/*
 * Observes an analysis snapshot and forwards its events to a results view: time changes ask for a
 * refresh, a missing or undefined execution time releases the view, and flagged data events either
 * rebuild the view when the snapshot is complete or update it otherwise. detach clears the view,
 * so a later event's call hits null, and the caught NullPointerException makes that event do
 * nothing.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

/**
 * Listens to events on the analysis snapshot so the results view
 * knows to update.
 */
class ResultsProjectListener2 extends SnapshotObserver {

    private ResultsSummaryPanel view;
    final ResultsSummaryPanel owner;

    public ResultsProjectListener2(ResultsSummaryPanel owner, AbstractSnapshot snapshot, ResultsSummaryPanel view) {
        super(snapshot);
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void detach() {
        super.detach();
        view = null;
    }

    // LISTENER METHODS

    @Override
    public void onTimeChanged(HecTime time) {
            try {
                view.refreshLater();
            } catch (NullPointerException e) {
                // ignore
            }
    }

    @Override
    public void onExecutionTimeChanged(HecTime time) {
            try {
                // Only a null or undefined execution time triggers the release; a defined time is
                // ignored.
                if (time == null || !time.isDefined()) {
                    view.releaseAndNotifyOwner();
                }
            } catch (NullPointerException e) {
                // ignore
            }
    }

    @Override
    public void onDataEventFlagged(ProjectSettings2 settings,
                                   boolean rebuild)
    {
            try {
                if (getSnapshot().isComplete()) {
                    view.rebuildAfterExecution();
                } else {
                    view.updateLater();
                }
            } catch (NullPointerException e) {
                // ignore
            }
    }
}
