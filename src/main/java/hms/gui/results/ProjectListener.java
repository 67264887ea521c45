package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

/**
 * Passes time, execution and completion changes from the snapshot to the panel.
 */
class ProjectListener extends SnapshotObserver {
    private GlobalSummaryPanel panel;
    final GlobalSummaryPanel source;

    public ProjectListener(GlobalSummaryPanel that, AbstractSnapshot project, GlobalSummaryPanel summaryPanel) {
        super(project);
        source = that;
        panel = summaryPanel;
    }

    @Override
    public void detach() {
        super.detach();
        // After detach the panel is null, so late callbacks end in a swallowed
        // NullPointerException.
        panel = null;
    }

    @Override
    public void onTimeChanged(HecTime time) {
        try {
            panel.updateTimes();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onExecutionTimeChanged(HecTime time) {
        try {
            // A cleared or undefined execution time (the run deleted, renamed or given another
            // file) closes the summary, as it closes the run's element results; a defined time is
            // ignored here.
            if (time == null || !time.isDefined()) {
                panel.closeWindow();
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onDataEventFlagged(ProjectSettings2 settings, boolean flag) {
        try {
            // The snapshot's completeness decides the status shown, whatever the flag value is.
            if (getSnapshot().isComplete()) {
                panel.scheduleStartRun();
            } else {
                panel.scheduleControlUpdate();
            }
        } catch (NullPointerException npe) {
        }
    }
}
