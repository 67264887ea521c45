/*
 * Keeps a RunManager's run wrappers in step with the project's run list. An added run gets a
 * snapshot wrapper, and a removed run's wrapper is found by name and detached.
 */
package hms.analysis;

import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.RunEventAdapter;

/**
 * listener class for compute runs
 */

class ComputeRunListener extends RunEventAdapter {

    private RunManager manager;
    final RunManager outer;

    public ComputeRunListener(RunManager outer,
            hms.model.project.RunManager runManager,
            RunManager manager) {
        super(runManager);
        this.outer = outer;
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
    public void runAdded(Run run) {
        this.manager.addWrapper(run);
    }

    @Override
    public void runRemoved(String oldName) {
        // The wrapper is matched on compute type RUN and on the old name under the name
        // comparator. Only the first match is removed.
        this.manager.removeElement(ComputeType.RUN, oldName);
    }

}
