/*
 * Adapter that passes the analysis to SnapshotObserver and gives an empty handler for each
 * analysis change notification. These cover settings such as name, DSS file, seed, realizations,
 * times and models, and events for variables, runs and analysis points. Subclasses override only
 * the handlers they need, and detach just defers to the superclass.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.project.SnapshotObserver;

import java.util.TimeZone;

public class SimulationProjectAdapter extends SnapshotObserver {

    public SimulationProjectAdapter(MonteCarloAnalysis simulation) {
        super(simulation);
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void nameChanged(String oldName, String newName) {}
    public void dssFileChanged(String fileName) {}
    public void descriptionChanged(String text) {}
    public void basinModelChanged(String modelName) {}
    public void seedChanged(long seed) {}
    public void realizationsChanged(ParameterValue pv) {}
    public void startTimeChanged(HecTime start) {}
    public void endTimeChanged(HecTime end) {}
    public void timeIntervalChanged(int interval) {}
    public void timeZoneChanged(TimeZone tz) {}
    public void variableRemoved(ModelContext variable) {}

    public void variableRemoving(ModelContext variable) {}
    public void variableAdded(ModelContext variable) {}

    public void metModelChanged(String modelName) {}
    /**
     * Run notifications receive the run's configuration; runFinished also gets a flag for whether
     * the run completed.
     */
    public void runStarted(MonteCarloSimulation config) {}
    public void runFinished(MonteCarloSimulation config, boolean completed) {}

    public void pointAdded(AnalysisPoint ap) {}
    public void pointRemoved(AnalysisPoint ap) {}
    public void pointRemoving(AnalysisPoint ap) {}
}
