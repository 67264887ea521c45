package hms.command;

import hms.model.montecarlo.MonteCarloComputation;
import hms.model.montecarlo.MonteCarloComputeAdapter;
import hms.model.montecarlo.SimulationRun;
import hms.model.project.ProjectSettings2;

/**
 * An observer of a monte carlo computation that passes the selected simulation run to the command handler.
 */
class MonteCarloComputeJob extends MonteCarloComputeAdapter {

    /**
     * The command handler associated with the compute.
     */
    private WatCommandHandler handler;

    /**
     * Ctor.
     * @param computation The monte carlo computation for the simulation run.
     * @param handler The current command handler for the application.
     */
    MonteCarloComputeJob(MonteCarloComputation computation,
            WatCommandHandler handler) {
        super(computation);
        this.handler = handler;
    }

    /**
     * Overridden to make a simulation run the current element of the handler.
     * @param state The selected component.
     */
    @Override
    public void onSettingsSet(ProjectSettings2 state) {
        // Only simulation runs become the handler's current element. Any other settings set on
        // this computation are ignored and leave the current element as it was.
        if (state instanceof SimulationRun) {
            handler.setCurrentElement(state);
        }
    }

    /**
     * Overridden to clear the current element of the handler.
     * @param state The component that was cleared.
     * @param leaveClean The flag passed with the clear event.
     */
    @Override
    public void onSettingsCleared(ProjectSettings2 state, boolean leaveClean) {
        // Every clear event drops the current element, whatever component was cleared and whatever
        // leaveClean holds. The handler then detaches its progress listener.
        handler.setCurrentElement((ProjectSettings2) null);
    }

}
