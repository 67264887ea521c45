package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

/**
 * Tracks time and data changes of a snapshot and updates the
 * graph panel as necessary.
 */
@SuppressWarnings("serial")
class ResultsTimeListener2 extends SnapshotObserver {

    /**
     * The summaryPanel argument is the panel that reacts to snapshot events. The spi argument is
     * kept in a final field and is not used by this listener.
     */
    public ResultsTimeListener2(GraphPanelBase spi, AbstractSnapshot snapshot, GraphPanelBase summaryPanel) {
        super(snapshot);
        this.panel = summaryPanel;
        this.spi = spi;
    }

    // -----------------------------------------------------------------
    // Attributes
    //
    // Panel that is updated; released on detach.
    private GraphPanelBase panel;
    final GraphPanelBase spi;

    // -----------------------------------------------------------------
    // Operations
    //
    
    /**
     * Detach this listener and drop the panel reference.
     */
    @Override
    public void detach() {
        super.detach();
        // After this, every handler below meets a null panel, and its NullPointerException catch
        // absorbs it, so late snapshot events are dropped.
        this.panel = null;
    }
    
    /**
     * Respond to a change in the time.
     * @see hms.model.project.SnapshotObserver#onTimeChanged(hec.heclib.util.HecTime)
     */
    @Override
    public void onTimeChanged(HecTime time) {
        try {
            // Any time change schedules a reload. The new time value itself is not used.
            this.panel.scheduleReload();
        } catch(NullPointerException e) {
            // Panel reference already released.
        }
    }
    
    /**
     * Respond to a change in execution time.
     * @see hms.model.project.SnapshotObserver#onExecutionTimeChanged(hec.heclib.util.HecTime)
     */
    @Override
    public void onExecutionTimeChanged(HecTime time) {
        // A null or undefined execution time closes the panel. A defined time leaves it open.
        try {
            // Close if there now is no execution time.
            if(time == null || !time.isDefined()) this.panel.closeWindow();
        } catch(NullPointerException e) {
            // Panel reference already released.
        }
    }
    
    /**
     * Reload data in this graph.
     * @see hms.model.project.SnapshotObserver#onDataEventFlagged(hms.model.project.ProjectSettings2, boolean)
     */
    @Override
    public void onDataEventFlagged(ProjectSettings2 source, boolean completed) {
        try {
            // The completed flag is ignored. The snapshot's own completeness chooses a full
            // refresh over a redraw.
            if(getSnapshot().isComplete()) this.panel.scheduleRefresh();
            else this.panel.scheduleRedraw();
        } catch(NullPointerException e) {
            // Panel reference already released.
        }
    }
    
}
