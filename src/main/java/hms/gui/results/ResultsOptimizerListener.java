/*
 * Relays change events from an optimizer trial to a summary panel as scheduled display updates. A
 * new start time, end time, description or units value becomes a start-time, end-time, text or
 * name update. A time change marks the display expired, and an undefined execution time closes the
 * panel. A flagged data event shows execution or expired status. After detach clears the panel, a
 * callback that reaches the null panel throws a NullPointerException, which is caught, so that
 * event is dropped.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.ProjectSettings2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.ProjectAdapter;

class ResultsOptimizerListener extends ProjectAdapter {

    /**
     * Set to null by detach, after which the callbacks below stop reaching the panel.
     */
    private OptimizerSummaryPanel panel;
    final OptimizerSummaryPanel owner;
    
    /** 
     * Creates a new instance of ResultsOptimizerListener 
     * @param subject - OptimizerTrial
     */
    public ResultsOptimizerListener(final OptimizerSummaryPanel owner,
            OptimizerTrial subject, OptimizerSummaryPanel panel) {
        super(subject);
        this.owner = owner;
        this.panel = panel;
    }
    
    /**
     * detach the adapter from the project element and release any references.
     */
    @Override
    public void detach() {
        super.detach();
        panel = null;
    }
    
    @Override
    public void setStartTime(HecTime startTime) {
        try {
            panel.scheduleStartTimeUpdate(startTime);
        } catch (NullPointerException e) {
        }
    }
    
    @Override
    public void setEndTime(HecTime endTime) {
        try {
            panel.scheduleEndTimeUpdate(endTime);
        } catch (NullPointerException e) {
        }
    }
    
    @Override
    public void setDescription(String description) {
        try {
            panel.scheduleTextUpdate(description);
        } catch (NullPointerException e) {
        }
    }
    
    @Override
    public void setUnits(String units) {
        try {
            panel.scheduleNameUpdate(units);
        } catch (NullPointerException e) {
        }
    }
    
    @Override
    public void onTimeChanged(HecTime time) {
        try {
            panel.scheduleExpiredRefresh();
        } catch (NullPointerException e) {
        }
    }
    
    @Override
    public void onExecutionTimeChanged(HecTime time) {
        try {
            // A null time and a time that is not defined both close the panel. A defined time does
            // nothing.
            if (time == null || !time.isDefined()) {
                panel.closeAndNotify();
            }
        } catch (NullPointerException e) {
        }
    }
    
    @Override
    public void onDataEventFlagged(ProjectSettings2 settings, boolean dirty) {
        try {
            // The status shown depends only on whether the listened snapshot is complete, not on
            // the dirty flag passed in.
            if (this.getSnapshot().isComplete()) {
                panel.scheduleExecutionStatus();
            }
            else {
                panel.scheduleExpiredStatus();
            }
        } catch (NullPointerException npe) {
        }
    }
}
