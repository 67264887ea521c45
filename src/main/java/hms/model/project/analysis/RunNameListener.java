package hms.model.project.analysis;

import hms.model.data.DataUtil;
import hms.model.project.RunManager;
import hms.model.project.RunManagerWatcher;

/**
 * Depth-area analysis run manager observer. Follows name changes of the
 * simulation run that this depth-area analysis depends on.
 */
class RunNameListener
        extends RunManagerWatcher {

    /**
     * Reference to the owning object.
     */
    private DepthAreaAnalysis analysis;
    final DepthAreaAnalysis owner;

    /**
     * Constructor.
     */
    public RunNameListener(final DepthAreaAnalysis owner, RunManager runManager, DepthAreaAnalysis analysis) {
        // The run manager is watched for the whole life of the analysis, so renames reach it even
        // before a compute.
        super(runManager);
        this.owner = owner;
        this.analysis = analysis;
    }

    /**
     * Disconnect this listener from updates.
     */
    @Override
    public void detach() {
        super.detach();
        analysis = null;
    }

    /**
     * Change the name of a run referenced by this depth-area analysis.
     * @param oldName The old run name.
     * @param newName The new run name.
     */
    @Override
    public void runRenamed(String oldName, String newName) {
        // Only a rename of the bound run rebinds; a detached listener ignores
        // late notifications.
        if (analysis != null && DataUtil.getNameComparator().equals(oldName, this.analysis.getRunName())) {
            analysis.setRunName(newName);
        }
    }

}
