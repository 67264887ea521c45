/*
 * Observes one snapshot and forwards each of its notifications to the manager's matching fire
 * method. That method broadcasts an element-changed event whose flag is true only when the
 * snapshot has an execution time and is complete. An execution event is passed on as a time
 * change. RunManager's overrides also queue a currency or unavailability check for the run.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

import hms.model.project.AbstractSnapshot;
import hms.model.project.SimulationVariant;
import hms.model.project.SnapshotObserver;

/**
 * Wrapper class
 *
 */
public class ManagerElementListener extends SnapshotObserver {

    final ComputeManager owner;
    private ComputeManager manager;

    public ManagerElementListener(ComputeManager owner,
            AbstractSnapshot snapshot,
            ComputeManager manager) {
        super(snapshot);
        this.owner = owner;
        this.manager = manager;

    }

    /**
     * disconnects from supporting objects and releases them
     */
    @Override
    public void detach() {
        super.detach();
        this.manager = null;
    }

    @Override
    public void onTimeChanged(HecTime time) {
        manager.fireUpdated(snapshot, time);
    }

    @Override
    public void onComputed() {
        manager.fireStateChanged(snapshot);
    }

    @Override
    public void onExecutionTimeChanged(HecTime time) {
        manager.fireTimeChanged(snapshot, time);
    }

    @Override
    public void onExecutionEvent(SimulationVariant sv, HecTime time) {
        manager.fireEvent(snapshot, sv, time);
    }

}
