package hms.command;

import hms.model.project.NameListenerBase;
import hms.model.project.ProjectSettings2;
import hms.model.project.Run;
import hms.model.project.SimulationTask;

/**
 * An observer of a run that passes the selected simulation task to the command handler.
 */
class ComputeJob extends NameListenerBase {

    /**
     * The command handler associated with the compute.
     */
    private WatCommandHandler handler;

    /**
     * Ctor.
     * @param state the run to observe
     * @param handler the current command handler
     */
    ComputeJob(Run state, WatCommandHandler handler) {
        super(state);
        this.handler = handler;
    }

    /**
     * Overridden to make a simulation task the current element of the handler.
     * @param state The selected component.
     */
    @Override
    public void onSettingsSet(ProjectSettings2 state) {
        // Only simulation tasks become the handler's current element. Other settings set on the
        // run leave the current element unchanged.
        if (state instanceof SimulationTask) {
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
        // Clears unconditionally, even when the cleared component is not the current element, so
        // the handler's progress listener is detached either way.
        handler.setCurrentElement((ProjectSettings2) null);
    }

}
