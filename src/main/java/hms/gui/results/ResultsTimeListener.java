/*
 * Observes one snapshot and turns its events into calls on a summary panel. A compute time change
 * schedules a reload, and a missing execution time closes the owner. A flagged data event
 * schedules an update or a layout. After detach the panel is cleared, and each callback swallows
 * the resulting NullPointerException, so late events are no-ops.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

class ResultsTimeListener extends SnapshotObserver {
    private SummaryPanel2 panel;
    final SummaryPanel2 owner;

    public ResultsTimeListener(SummaryPanel2 owner, AbstractSnapshot snapshot, SummaryPanel2 panel) {
        super(snapshot);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        this.panel = null;
    }

    @Override
    public void onTimeChanged(HecTime newComputeTime) {
        try {
            panel.scheduleReload();
        } catch (NullPointerException e) {
            // panel is null once detached
        }

    }

    @Override
    public void onExecutionTimeChanged(HecTime newComputeTime) {
        try {
            // Only a null or undefined time closes the owner; any defined execution time leaves
            // the panel as it is.
            if (newComputeTime == null || !newComputeTime.isDefined()) {
                panel.closeOwner();
            }
        } catch (NullPointerException e) {
            // panel is null once detached
        }

    }

    @Override
    public void onDataEventFlagged(ProjectSettings2 settings, boolean flagged) {
        try {
            // A complete snapshot gets a full update; an incomplete one only gets a layout pass.
            if (this.getSnapshot().isComplete()) {
                panel.scheduleUpdate();
            } else {
                panel.scheduleLayout();
            }
        } catch (NullPointerException e) {
            // panel is null once detached
        }

    }
}
