/*
 * Passes an optimization trial to the SnapshotObserver constructor and offers empty callbacks for
 * its name, basin and meteorologic models, description, simulation start, end, interval, time zone
 * and time window, location, loaded flag, DSS file, and the start and finish of a compute.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecTime;

import hms.model.project.SnapshotObserver;
import hms.model.project.TimeWindow;

import java.util.TimeZone;

/**
 * Observer of an optimization trial; its callbacks do nothing, so subclasses override only those
 * they need.
 */
public class TrialListener extends SnapshotObserver
{
    public TrialListener(OptimizerTrial trial)
    {
        super(trial);
    }

    public void trialRenamed(String oldName, String newName) {}
    public void basinChanged(String basinName) {}
    public void metChanged(String metName) {}
    public void descriptionChanged(String description) {}
    public void simulationStartChanged(HecTime startTime) {}
    public void simulationEndChanged(HecTime endTime) {}
    public void intervalChanged(int interval) {}
    public void timeZoneChanged(TimeZone timeZone) {}
    public void timeWindowChanged(TimeWindow window) {}
    public void locationChanged(String location) {}
    public void loadedChanged(boolean loaded) {}
    public void dssFileChanged(String dssFile) {}
    /**
     * The compute callbacks take no arguments, so a subclass that needs the trial's state has to
     * read it through the observed snapshot.
     */
    public void computeStarted() {}
    public void computeFinished() {}
}
