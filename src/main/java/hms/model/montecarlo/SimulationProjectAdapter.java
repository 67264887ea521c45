package hms.model.montecarlo;

import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.project.SnapshotObserver;

import java.util.TimeZone;

/**
 * Every setter is an empty hook; subclasses override only the notifications they care about.
 */
public class SimulationProjectAdapter extends SnapshotObserver {

    public SimulationProjectAdapter(MonteCarloAnalysis simulation) {
        super(simulation);
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void setRecordPath(String namea, String namen) {}
    public void setDssFile(String namen) {}
    public void setDescription(String text) {}
    public void setUnits(String namen) {}
    public void setDuration(long duration) {}
    public void setRun(ParameterValue pv) {}
    public void setStartTime(HecTime start) {}
    public void setEndTime(HecTime end) {}
    public void setIntervalCount(int count) {}
    public void setTimeZone(TimeZone tz) {}
    public void setStatisticsSource(ModelContext stats) {}

    public void clearStatistics(ModelContext forObj) {}
    public void addStatistics(ModelContext forObj) {}

    public void setLabel(String text) {}
    public void setRunConfig(MonteCarloSimulation config) {}
    public void setRunConfigEnabled(MonteCarloSimulation config, boolean state) {}

    public void addAnalysisPoint(AnalysisPoint ap) {}
    public void removeAnalysisPoint(AnalysisPoint ap) {}
    public void updateAnalysisPoint(AnalysisPoint ap) {}
}
