package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class ResultsProjectListener3 extends ProjectListenerBase {

    /**
     * Cleared by detach(), while owner is kept.
     */
    private OptimizerSummaryPanel panel;
    final OptimizerSummaryPanel owner;
    
    /** Creates a new instance of ResultsProjectListener3 */
    public ResultsProjectListener3(final OptimizerSummaryPanel owner,
            ProjectManager manager, OptimizerSummaryPanel panel) {
        super(manager);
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
    
    /**
     * Close the summary display.
     */
    @Override
    public void onProjectRenamed(Project element) {
        // Renaming the project closes the summary. After detach() panel is null and the catch
        // makes this a no-op.
        try {
            panel.closeAndNotify();
        } catch (NullPointerException e) {
        }
    }
}
