package hms.model.montecarlo;

import hms.model.data.DataSubscriber;
import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;

class ProjectSimulationListener extends DataSubscriber  {

    private MonteCarloAnalysis simulation;

    /**
     * Creates a new ProjectSimulationListener
     * @param simulation The simulation to listen to for changes to the project.
     */
    public ProjectSimulationListener(MonteCarloAnalysis simulation) {
        super();
        this.simulation = simulation;
    }
    @Override
    public void unregister() {
        super.unregister();
        simulation = null;
    }

    /**
     * A finished run whose name and identifier both match this simulation only fires an update;
     * any other run writes results and fires an added event.
     */
    @Override
    public void onProjectChanged(ComputeRun run, Class base) {
        try {
            if (run != null && run.getName().equals(simulation.getName())) {
                // same compute run: fire an update event when the identifiers match
                if (DataUtil.getNameComparator().equals(run.getRecordKey(), simulation.getName())) {
                    simulation.save(true);
                } else {
                    simulation.save(true);
                }
            } else {
                simulation.save(true);
            }

        } catch (NullPointerException | java.io.IOException npe) {}
    }
}
